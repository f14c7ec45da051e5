/*
 * Names a form field and carries it through a Parcel. writeToParcel writes a presence flag, then
 * the product's three strings when there is a product, then block and name. CREATOR reads them
 * back in that same order.
 */
package talnolor

import android.os.Parcel
import android.os.Parcelable
import de.rendavia.mticket.model.product.ProductIdentifier

/**
 * Names a form field: the product it belongs to (null for the customer's own fields), the block
 * that holds it and its name.
 */
data class FieldIdentifier(
    val productIdentifier: ProductIdentifier?,
    val block: String,
    val name: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 means no product, so the reader knows whether three strings follow; any change to
        // the write order must be matched in createFromParcel.
        parcel.writeInt(if (productIdentifier == null) 0 else 1)
        productIdentifier?.let {
            parcel.writeString(it.type)
            parcel.writeString(it.service)
            parcel.writeString(it.identifier)
        }
        parcel.writeString(block)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldIdentifier> = object : Parcelable.Creator<FieldIdentifier> {
            override fun createFromParcel(parcel: Parcel): FieldIdentifier {
                val product = if (parcel.readInt() == 0) null
                    else ProductIdentifier(parcel.readString(), parcel.readString(), parcel.readString())
                // Block and name are non-null properties, so the !! holds for parcels written by
                // writeToParcel.
                return FieldIdentifier(product, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FieldIdentifier?> = arrayOfNulls(size)
        }
    }
}
