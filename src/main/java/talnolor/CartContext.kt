package talnolor

import android.os.Parcel
import android.os.Parcelable

/**
 * What the shop's purchase flow has gathered so far: the cart as sent for a price ([cartBody]), the
 * service's last answer for it and the chosen payment method (with the values of its form).
 */
data class CartContext @JvmOverloads constructor(
    val cartBody: CartBody = CartBody(),
    val cartResponse: CartResponse? = null,
    val paymentMethod: PaymentMethod? = null,
    /** The values the buyer gave in the chosen payment method's form. */
    val paymentParams: Map<String, String> = emptyMap(),
) : Parcelable {

    /** Whether the cart is bought without a customer account. */
    fun isAnonymousCheckout(): Boolean = cartBody.cartContent.anonymous

    /** Whether the checkout of this cart only validates it (nothing is bought). */
    fun isValidationOnly(): Boolean = cartResponse?.getSummary()?.isValidationOnly() == true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcels.write(this, dest)

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CartContext::class.java)
    }
}
