package talnolor

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/** A payment method of the shop as the mobile service describes it. */
@Parcelize
class PaymentMethod(
    val type: String = "",
    val provider: String = "",
    val providerKey: String? = null,
    val isDirectPurchase: Boolean = false,
    val isConfirmationOnly: Boolean = false,
    val isReductionEnabled: Boolean = false,
    val priceReduction: PriceReduction? = null,
) : Parcelable {

    /** A lower price that this method offers, where it applies. */
    @Parcelize
    class PriceReduction(val isApplicable: Boolean = false, val amount: BigDecimal? = null) : Parcelable
}
