package talnolor

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.time.Instant
import java.util.Date

/**
 * The mobile service's answer with the customer's tickets. [timestamp] is the server's time of the answer
 * (epoch seconds); every date of a ticket is given in seconds relative to it, so all of them share one
 * reference point whatever this device's clock says.
 */
class TicketResponse(val timestamp: Long = 0, val purchases: List<TicketResponseItem> = emptyList())

/** A ticket as the mobile service sends it (see [Ticket.fromResponse]). */
class TicketResponseItem(
    @SerializedName("purchase_id") val purchaseId: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("anonymous") val isAnonymous: Boolean = false,
    @SerializedName("customer_code") val customerCode: String? = null,
    @SerializedName("validity_begin") val validityBegin: Long? = null,
    @SerializedName("validity_end") val validityEnd: Long? = null,
    @SerializedName("display_valid_end") val displayValidEnd: Long? = null,
    @SerializedName("display_ticket_template_end") val displayTicketTemplateEnd: Long? = null,
    @SerializedName("valid_datetime_string") val validDatetimeString: String? = null,
    @SerializedName("purchase_datetime") val purchaseDatetime: Long? = null,
    @SerializedName("distribution_method") val distributionMethod: String? = null,
    @SerializedName("next_actions") val nextActions: List<TicketAction.Response?> = emptyList(),
    val price: BigDecimal? = null,
    val vat: BigDecimal? = null,
    val currency: String? = null,
    @SerializedName("device_identifier") val deviceIdentifier: String? = null,
    val activation: TicketActivation.Response? = null,
    @SerializedName("return_trip_validity_begin") val returnTripValidityBegin: Long? = null,
    @SerializedName("return_trip_validity_end") val returnTripValidityEnd: Long? = null,
    @SerializedName("ticket_security_enabled") val isTicketSecurityEnabled: Boolean = false,
    @SerializedName("ticket_security_fallback") val isTicketSecurityFallback: Boolean = false,
)

object ResponseDates {
    /** The date [seconds] after [base] (before it when negative); null when the answer gave none. */
    @JvmStatic
    fun toDate(seconds: Long?, base: Instant): Date? = seconds?.let { Date.from(base.plusSeconds(it)) }
}

/** Whether a ticket has been activated, and the span its activation is valid for. */
data class TicketActivation(val isActivated: Boolean, val validity: Validity) {

    data class Validity(val begin: Date?, val end: Date?)

    /** An activation as the service sends it: dates relative to the answer's timestamp, as the ticket's. */
    class Response(
        val activated: Boolean = false,
        @SerializedName("validity_begin") val validityBegin: Long? = null,
        @SerializedName("validity_end") val validityEnd: Long? = null,
    )

    companion object {
        @JvmStatic
        fun fromResponse(response: Response, base: Instant) = TicketActivation(
            response.activated,
            Validity(ResponseDates.toDate(response.validityBegin, base), ResponseDates.toDate(response.validityEnd, base))
        )
    }
}
