package talnolor

/** The shop's data from its manifest: what the shop offers on this backend. */
class ShopData(val config: Config = Config()) {

    class Config(val purchaseOptions: PurchaseOptions = PurchaseOptions())

    class PurchaseOptions(val isAnonymousPurchaseAllowed: Boolean = false)
}
