package talnolor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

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
    val description: String? = null,
    val logoUrl: String? = null,
    /** The local logo's drawable name, for a method without a logo URL. */
    val iconName: String? = null,
    /** The form of the method's parameters (account holder, IBAN, ...). */
    val layoutBlocks: @WriteWith<LayoutBlocksParceler> List<LayoutBlock> = emptyList(),
    /** Whether the customer saved this method (with its parameters) for later purchases. */
    val isSaved: Boolean = false,
    val isDefault: Boolean = false,
    val canBeDefault: Boolean = false,
    val isDeletable: Boolean = false,
    /** Form blocks that the checkout shows after the payment field when this method is chosen. */
    val extraBlocks: @WriteWith<LayoutBlocksParceler> List<LayoutBlock> = emptyList(),
    val option: PaymentOption = PaymentOption(),
    /** The resource (of the library) that the method's checkout fields need. */
    val resourceName: String? = null,
    /** The most that can be paid with this method, where it has a limit. */
    val limit: BigDecimal? = null,
    private val requiresRedirect: Boolean = false,
) : Parcelable {

    fun hasExtraBlocks(): Boolean = extraBlocks.isNotEmpty()

    fun hasLimit(): Boolean = limit != null

    /** Whether the buyer pays on the provider's page, to which the checkout sends them. */
    fun requiresRedirect(): Boolean = requiresRedirect

    fun hasDescription(): Boolean = !description.isNullOrEmpty()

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

    /** The chosen option of a method: its own form blocks, and a fixed price it charges. */
    @Parcelize
    class PaymentOption(
        val extraBlocks: @WriteWith<LayoutBlocksParceler> List<LayoutBlock> = emptyList(),
        val fixedPrice: BigDecimal? = null,
    ) : Parcelable {
        fun hasExtraBlocks(): Boolean = extraBlocks.isNotEmpty()

        fun hasFixedPrice(): Boolean = fixedPrice != null
    }

    /** The parameter form travels as the shop's JSON. */
    object LayoutBlocksParceler : Parceler<List<LayoutBlock>> {
        private val type = object : TypeToken<List<LayoutBlock>>() {}.type

        override fun create(parcel: Parcel): List<LayoutBlock> = JsonMapper.gson.fromJson(parcel.readString(), type)

        override fun List<LayoutBlock>.write(parcel: Parcel, flags: Int) = parcel.writeString(JsonMapper.gson.toJson(this))
    }
}
