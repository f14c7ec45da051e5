package talnolor

import android.os.Parcelable
import java.math.BigDecimal
import java.util.Date
import kotlinx.parcelize.Parcelize

/** A stop of a journey as a host app names it. */
@Parcelize
class StopLocation(var id: String? = null, var name: String? = null, var region: String? = null) : Parcelable

/**
 * A product as a host app describes it by its attributes (owner, name, tariff and comfort level,
 * customer type), with the journey, zones, quantity and the price it expects.
 */
@Parcelize
class ProductRequest(
    var prodOwner: String? = null,
    var productName: String? = null,
    var tariffLevel: String? = null,
    var comfortLevel: String? = null,
    var customerType: String? = null,
    var validityBegin: Date? = null,
    var startLocation: StopLocation? = null,
    var viaLocations: MutableList<StopLocation> = ArrayList(),
    var destinationLocation: StopLocation? = null,
    var zones: MutableList<String> = ArrayList(),
    var quantity: Int = 1,
    var price: BigDecimal? = null,
    var currency: String? = null,
) : Parcelable

/** A product as a host app names it by the shop's identifier, with the journey, zones, quantity and the price it expects. */
@Parcelize
class SimpleProductRequest(
    var identifier: String? = null,
    var validityBegin: Date? = null,
    var startLocation: StopLocation? = null,
    var viaLocations: List<StopLocation> = emptyList(),
    var destinationLocation: StopLocation? = null,
    var zones: List<String> = emptyList(),
    var quantity: Int = 1,
    var price: BigDecimal? = null,
    var currency: String? = null,
) : Parcelable

/** The product a host app hands the product screen: by its [identifier] or by the attributes of [request]. */
@Parcelize
class LibraryProduct(
    val simple: SimpleProductRequest?,
    val request: ProductRequest? = null,
    var identifier: String? = null,
) : Parcelable {

    /** How many the host app asks for. */
    val quantity: Int get() = simple?.quantity ?: request?.quantity ?: 1
}
