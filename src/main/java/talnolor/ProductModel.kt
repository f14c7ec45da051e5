package talnolor

import de.rendavia.mticket.model.product.BaseProduct

/** A product of the shop as the service describes it: its names, what a purchase of it allows, and its form. */
class ProductModel : BaseProduct() {
    var name: String = ""
    var trackingName: String = ""
    var purchaseLabel: String? = null
    private var anonymousPurchasable = false
    private var deviceBinding = false
    private var purchaseBlocked = false

    /** The form in which the buyer configures the product. */
    var blocks: List<LayoutBlock> = emptyList()

    /** Whether it may be bought without a customer account. */
    fun isAnonymousPurchasable(): Boolean = anonymousPurchasable

    /** Whether its ticket is bound to the device it was bought on. */
    fun requiresDeviceBinding(): Boolean = deviceBinding

    /** Whether it may not be bought now. */
    fun isPurchaseBlocked(): Boolean = purchaseBlocked
}
