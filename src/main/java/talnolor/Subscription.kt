package talnolor

import java.math.BigDecimal
import java.time.OffsetDateTime

/** A subscription of the logged-in customer. */
class Subscription(
    val id: Long,
    val title: String,
    val name: String,
    val icon: String?,
    val status: SubscriptionStatus,
    val price: SubscriptionPrice,
    val route: SubscriptionRoute?,
    val payment: SubscriptionPayment?,
)

sealed class SubscriptionStatus {
    /** Running; [invoiceDate] is when it was first invoiced, if it has been. */
    class Active(val invoiceDate: OffsetDateTime?, val validUntil: OffsetDateTime, val isCancellable: Boolean) : SubscriptionStatus()

    /** Cancelled; it stays valid until [validUntil]. */
    class Cancelled(val invoiceDate: OffsetDateTime?, val validUntil: OffsetDateTime) : SubscriptionStatus()

    /** Ordered, not yet running. */
    object Pending : SubscriptionStatus()
}

/** [amount] in the currency with the ISO 4217 code [currency]. */
class SubscriptionPrice(val amount: BigDecimal, val currency: String)

class SubscriptionRoute(val origin: String, val destination: String)

/** The means of payment: the card number and its EAN, if it has one. */
class SubscriptionPayment(val cardNumber: DisplayText, val ean: DisplayText?)
