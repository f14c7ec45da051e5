package talnolor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a ticket offers to do next, such as buying it again: the product it is for, bought in this shop
 * ([ProductTicketAction]) or in an external one ([ExternalTicketAction]). A ticket picks its primary
 * action first, then an online one, then a fallback (Ticket.getProductIdentifier).
 */
sealed class TicketAction : Parcelable {
    abstract val isPrimary: Boolean
    abstract val isOnline: Boolean
    abstract val isFallback: Boolean

    abstract fun getProduct(): CartProduct?

    fun isExternal(): Boolean = this is ExternalTicketAction

    /** An action as the mobile service sends it in a ticket's next_actions. */
    class Response(
        val type: String? = null,
        val primary: Boolean = false,
        val online: Boolean = false,
        val fallback: Boolean = false,
        val product: CartProduct? = null,
    )
}

@Parcelize
data class ProductTicketAction(
    override val isPrimary: Boolean,
    override val isOnline: Boolean,
    override val isFallback: Boolean,
    private val product: CartProduct?,
) : TicketAction() {
    override fun getProduct(): CartProduct? = product
}

@Parcelize
data class ExternalTicketAction(
    override val isPrimary: Boolean,
    override val isOnline: Boolean,
    override val isFallback: Boolean,
    private val product: CartProduct?,
) : TicketAction() {
    override fun getProduct(): CartProduct? = product
}

/** Makes the action of a ticket from the service's: type "external" for an external shop's product. */
class TicketActionMapper : java.util.function.Function<TicketAction.Response?, TicketAction?> {
    override fun apply(response: TicketAction.Response?): TicketAction? = response?.run {
        if (type == "external") ExternalTicketAction(primary, online, fallback, product) else ProductTicketAction(primary, online, fallback, product)
    }
}
