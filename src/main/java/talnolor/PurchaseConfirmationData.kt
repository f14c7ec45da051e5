package talnolor

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/** What the login screen shows when it confirms a purchase: the payment method and the cart's price. */
@Parcelize
class PurchaseConfirmationData(val paymentMethod: PaymentMethod, val cart: Cart, val isValidation: Boolean) : Parcelable {

    @Parcelize
    class Cart(val priceSummary: PriceSummary?) : Parcelable

    @Parcelize
    class PriceSummary(val total: BigDecimal, val currency: String) : Parcelable
}
