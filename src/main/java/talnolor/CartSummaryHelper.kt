package talnolor

import de.rendavia.mobileservice.core.model.LayoutBlockDto

/** The items of a priced cart's summary that the buyer confirms at checkout. */
object CartSummaryHelper {

    /** The items that must be confirmed. */
    @JvmStatic
    fun filterRequiredItems(items: List<LayoutBlockDto>): List<LayoutBlockDto> = items.filter { it.required }

    /** Lets the checkout confirm [items]. */
    @JvmStatic
    fun applyItems(body: CheckoutBody, items: List<LayoutBlockDto>) = body.setSummaryItems(items.map { it.name })
}
