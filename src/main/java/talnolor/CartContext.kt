package talnolor

/** What the shop's purchase flow has gathered so far. */
data class CartContext(val checkout: Checkout = Checkout()) {

    class Checkout(val options: Options = Options())

    class Options(var anonymous: Boolean = false)
}
