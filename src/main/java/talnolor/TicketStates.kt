/*
 * Pairs a state's start and end dates with a string resource, and each of the twelve subclasses
 * fixes only which resource it uses. describe formats both dates in the device's date-and-time
 * style and passes them as the two format arguments of that resource, so the resource decides
 * which dates appear and where. Whether a state expires depends only on its end date, not on its
 * class.
 */
package talnolor

import android.content.Context
import android.text.format.DateUtils
import de.tickeos.mobile.android.R
import java.util.Date

/**
 * What a ticket shows (Ticket.getTicketState): its state, shown with [start] and [end]. A state with an
 * end expires then, and the ticket works its state out again.
 */
open class TicketState(val start: Date?, val end: Date?, private val label: Int) {

    /**
     * Start plays no part here: any state, of any subclass, with a null end reports false.
     */
    fun expires(): Boolean = end != null

    fun getExpiry(): Date? = end

    /** The state as the ticket list shows it. */
    fun describe(context: Context): String = context.getString(label, format(context, start), format(context, end))

    /**
     * A missing date becomes an empty string, so the label shows a blank instead of the text null.
     */
    private fun format(context: Context, date: Date?): String =
        date?.let { DateUtils.formatDateTime(context, it.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME) }.orEmpty()
}

class SkippedCheckState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_skipped_check)

class NotYetValidState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_not_yet_valid)

class CountdownState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_countdown)

class ReturnTripState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_return_trip)

class ExpiredState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_expired)

class GracePeriodState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_grace_period)

class ValidState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_valid)

class InvalidState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_invalid)

class PaperTicketState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_paper)

class PendingValidationState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_pending_validation)

class WrongDeviceState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_wrong_device)

class MissingDeviceState(start: Date?, end: Date?) : TicketState(start, end, R.string.eos_ms_ticket_state_missing_device)
