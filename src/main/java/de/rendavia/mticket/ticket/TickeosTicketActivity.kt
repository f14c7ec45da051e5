/*
 * Builds a plain vertical layout of text views in code. It then loads the ticket in the activity's
 * lifecycle scope and appends one line per detail that is present, or a single not-found line.
 */
package de.rendavia.mticket.ticket

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.tickeos.mobile.android.R
import kotlinx.coroutines.launch
import talnolor.BroadcastRegistry

/** Shows a ticket of the ticket repository: the one of the purchase id in the extra "ticket". */
class TickeosTicketActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.eos_ms_headline_ticket)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        setContentView(content)
        // A missing extra becomes an empty id, which is looked up in the repository like any other
        // id.
        val purchaseId = intent.getStringExtra("ticket").orEmpty()
        // The coroutine is cancelled with the activity's lifecycle, so no lines are added after
        // the activity is destroyed.
        lifecycleScope.launch {
            val ticket = BroadcastRegistry.get(this@TickeosTicketActivity).ticketRepository.getTicket(purchaseId)
            val lines = if (ticket == null) {
                listOf(getString(R.string.eos_ms_ticket_not_found))
            } else {
                // listOfNotNull drops null details, so a ticket without a title or customer code
                // simply shows fewer lines rather than empty ones.
                listOfNotNull(
                    ticket.title,
                    ticket.getTicketState(0, this@TickeosTicketActivity).describe(this@TickeosTicketActivity),
                    ticket.validDatetimeString,
                    ticket.customerCode?.let { getString(R.string.eos_ms_ticket_customer_code, it) },
                )
            }
            lines.forEach { line -> content.addView(TextView(this@TickeosTicketActivity).apply { text = line }) }
        }
    }
}
