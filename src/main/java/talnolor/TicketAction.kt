package talnolor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a ticket offers to do again: buy its product anew. */
abstract class TicketAction : Parcelable {

    /** Whether an external shop sells its product (ExternalProductFragment shows it). */
    open fun isExternal(): Boolean = false
}

/** Buys the product of a ticket again: the product screen opens with the ticket's configuration. */
@Parcelize
class ProductTicketAction(private val product: CartProduct?) : TicketAction() {
    fun getProduct(): CartProduct? = product
}

/** Buys the product of a ticket again in the external shop that sold it. */
@Parcelize
class ExternalTicketAction(private val product: CartProduct?) : TicketAction() {
    override fun isExternal(): Boolean = true

    fun getProduct(): CartProduct? = product
}
