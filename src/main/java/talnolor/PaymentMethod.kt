package talnolor

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** A payment method of the shop as the mobile service describes it. */
@Parcelize
class PaymentMethod(
    val accountInfo: String? = null,
    val consentText: String? = null,
    private val wallet: Boolean = false,
    val type: String = "",
    val provider: String = "",
    val providerKey: String? = null,
    val isDirectPurchase: Boolean = false,
    val isConfirmationOnly: Boolean = false,
    val isReductionEnabled: Boolean = false,
    val priceReduction: PriceReduction? = null,
    /** The id that a purchase names the method by (a saved method's own id). */
    @SerializedName("id") val paymentMethodId: String = "",
    @SerializedName("name") val displayName: String = "",
) : Parcelable {

    /** The fields of the method's checkout parameters. */
    @IgnoredOnParcel
    val fields: List<FieldDefinition> = emptyList()

    fun hasAccountInfo(): Boolean = !accountInfo.isNullOrEmpty()

    fun hasConsentText(): Boolean = !consentText.isNullOrEmpty()

    /** Whether the method pays from a wallet of its provider. */
    fun isWallet(): Boolean = wallet

    /** A lower price that this method offers, where it applies. */
    @Parcelize
    class PriceReduction(val isApplicable: Boolean = false, val amount: BigDecimal? = null) : Parcelable
}
