package talnolor

/** The screen of a product that an external shop sells. */
class ExternalProductFragment : BaseProductFragment() {

    /** The external ticket's action that opened this screen (to buy it again), and its product. */
    var ticketAction: ExternalTicketAction? = null
    var product: CartProduct? = null

    /** Keeps the screen's form from being changed while true. */
    fun setFieldsDisabled(disabled: Boolean) {
        view?.isEnabled = !disabled
    }

    /** Told when the product of an external shop has been loaded. */
    interface ExternalProductListener {
        fun onExternalProductLoaded(product: ProductModel)
    }

    companion object {
        /** Set in the arguments when the screen loads the relation product of another screen's product. */
        const val RELATION_PRODUCT_KEY = "de.rendavia.mticket.ExternalProductFragment.RELATION_PRODUCT"
    }
}
