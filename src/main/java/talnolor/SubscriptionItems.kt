package talnolor

import androidx.annotation.StringRes

/** What the subscription screens show: a card of the list and the parts of a subscription's detail. */
class SubscriptionCardItem(val title: String, val name: PlainText, val icon: String?, val id: Long, val validity: FormattedText?)

class SubscriptionValidityItem(
    val title: String,
    val state: PlainText,
    val icon: String?,
    val validFrom: DateText?,
    val validUntil: DateText,
    val cancelled: Boolean,
)

class ProductItem(val icon: String?, val title: String, val price: String)

class JourneyItem(val origin: String, val destination: String)

/** A payment row: [icon]'s value is what the image loader loads (a logo URL). */
class PaymentItemData(val text: DisplayText, val description: DisplayText?, val icon: PaymentIcon?)

class PaymentIcon(val value: String)

class SubscriptionDetailItem(
    val id: Long,
    val validity: SubscriptionValidityItem,
    val product: ProductItem,
    val journey: JourneyItem?,
    val payment: PaymentItemData?,
    val name: String,
    val cancelledInfo: FormattedText?,
    val canCancel: Boolean,
)

/**
 * An error for the screen: [messageRes] when given; otherwise the message the service sent with
 * [cause], or else [defaultMessageRes].
 */
class ErrorMessage(
    @StringRes val messageRes: Int? = null,
    @StringRes val defaultMessageRes: Int? = null,
    val cause: Throwable? = null,
)
