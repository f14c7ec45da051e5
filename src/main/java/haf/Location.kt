/*
 * Holds an immutable, serializable location record, with derived properties for identity keys,
 * favorability, data-grid presence and map expansion, and a mutable builder for making changed
 * copies. Each derived property is recomputed from the constructor fields on every access. The
 * builder copies every field of a source Location when it is created, allows only some of them to
 * be reassigned, and passes them all back to the constructor in build. iosPayload is transient, so
 * serialization skips it, and build copies it onto the new instance.
 */
package haf

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import talnolor.ContentStyle
import talnolor.ExtCont
import talnolor.GeoPoint
import talnolor.Icon
import talnolor.LocationType
import talnolor.Message
import talnolor.Product
import talnolor.ProductMask
import talnolor.drawableId

/**
 * The SerialName fixes the serialized type name independently of this class's package; mainMast
 * and the child locations are Contextual, so a serializer for Location must be registered in the
 * serializers module.
 */
@Serializable
@SerialName("de.talnolor.model.Location")
data class Location(
    val name: String = "",
    val type: LocationType = LocationType.UNKNOWN,
    val geoPoint: GeoPoint? = null,
    val extId: String? = null,
    val provider: String? = null,
    val distance: Int? = null,
    val remoteId: String? = null,
    val isToRefine: Boolean = false,
    val icon: Icon? = null,
    val productMask: ProductMask = ProductMask.DEFAULT,
    val accuracyInMeters: Int? = null,
    val infoTexts: List<InfoText> = listOf(),
    val interAppUrl: String? = null,
    val websiteURL: String? = null,
    val dataGrids: List<DataGrid> = listOf(),
    override val messages: List<Message> = listOf(),
    @Contextual val mainMast: Location? = null,

    val isMapSelectable: Boolean = true,
    val tariff: Tariff? = null,
    val extCont: ExtCont? = null,
    val description: String? = null,
    val contentStyle: ContentStyle? = null,
    private val mapDisplayMode: MapDisplayMode? = null,
    val mapMarkerContentStyleTemplateId: String? = null,
    private val isFavorable: Boolean = true,

    private val hasDetails: Boolean = false,
    val products: List<Product> = listOf(),
    val childLocations: List<@Contextual Location> = listOf(),
    val floorInfo: FloorInfo? = null,
    val serviceAreaQuery: String? = null,
    @Transient var iosPayload: Any? = null
) : Locatable {

    /**
     * Uses the main mast's own isFavorable flag when there is a main mast, otherwise this
     * location's, so a stop whose mainMast is not favorable reports false even when its own flag
     * is true.
     */
    val isMainMastFavorable: Boolean get() = (mainMast ?: this).isFavorable

    /**
     * Every current-position location shares "CUR_POS" whatever its name; otherwise the parts are
     * joined without separators, and a null description adds nothing.
     */
    val key: String get() = if (type == LocationType.CURRENT_POS) "CUR_POS" else "$name$type${description ?: ""}"

    val mainMastOrSelf: Location get() = mainMast ?: this
    val hasOhGrid: Boolean get() = dataGrids.any { it.type == "OH" }
    val hasSGrid: Boolean get() = dataGrids.any { it.type == "S" }
    /**
     * Details count as addressable even for types other than ADDRESS or COORDINATE.
     */
    val isAddressable: Boolean get() = hasDetails || type == LocationType.ADDRESS || type == LocationType.COORDINATE
    /**
     * 0 is returned when there is no icon.
     */
    val iconId: Int get() = icon?.drawableId ?: 0

    /**
     * Both an unset mode and any mode other than the two listed give null.
     */
    val expandedFlag: Boolean? get() = when (mapDisplayMode) {
        MapDisplayMode.EXPANDED -> true
        MapDisplayMode.COLLAPSED -> false
        else -> null
    }

    // Identifying key "type|name[|extId][|x,y]"; null when neither an id nor coordinates are known
    val lookupKey: String? get() {
        // An empty name yields null even when an id or coordinates exist.
        if (name.isEmpty()) return null
        if (extId == null && geoPoint == null) return null
        // For example, type T, name "Foo", extId "42" and a point at longitude 7, latitude 50 give
        // "T|Foo|42|7,50", with longitude before latitude.
        var key = "$type|$name"
        if (extId != null) key += "|$extId"
        geoPoint?.let { key += "|${it.longitude},${it.latitude}" }
        return key
    }

    // 0 when the external id is missing or not numeric
    val numericExtId: Int get() = try { extId?.toInt() ?: 0 } catch (e: NumberFormatException) { 0 }

    /**
     * Returns the same instance when there are no products, so no copy is made.
     */
    fun clearProducts(): Location = if (products.isEmpty()) this else copy(products = listOf())

    /**
     * Fields declared val are carried over unchanged; only the var fields can be reassigned before
     * build.
     */
    class LocationBuilder(location: Location = Location()) {
        var name: String = location.name
        var type: LocationType = location.type
        var geoPoint: GeoPoint? = location.geoPoint
        var extId: String? = location.extId
        val provider: String? = location.provider
        val distance: Int? = location.distance
        var remoteId: String? = location.remoteId
        var isToRefine: Boolean = location.isToRefine
        var icon: Icon? = location.icon
        var productMask: ProductMask = location.productMask
        var accuracyInMeters: Int? = location.accuracyInMeters
        val infoTexts: List<InfoText> = location.infoTexts
        val interAppUrl: String? = location.interAppUrl
        val websiteURL: String? = location.websiteURL
        val dataGrids: List<DataGrid> = location.dataGrids
        val messages: List<Message> = location.messages
        val mainMast: Location? = location.mainMast
        val isMapSelectable: Boolean = location.isMapSelectable
        var tariff: Tariff? = location.tariff
        var extCont: ExtCont? = location.extCont
        var description: String? = location.description
        var contentStyle: ContentStyle? = location.contentStyle
        val mapDisplayMode: MapDisplayMode? = location.mapDisplayMode
        var mapMarkerContentStyleTemplateId: String? = location.mapMarkerContentStyleTemplateId
        var isFavorable: Boolean = location.isFavorable
        val hasDetails: Boolean = location.hasDetails
        var products: List<Product> = location.products
        val childLocations: List<Location> = location.childLocations
        val floorInfo: FloorInfo? = location.floorInfo
        val serviceAreaQuery: String? = location.serviceAreaQuery
        val iosPayload: Any? = location.iosPayload

        // Starts from a Location with only name and type set, so every other field keeps its
        // default.
        constructor(name: String, type: LocationType) : this(Location(name, type))

        // The first ten arguments are positional and must stay in constructor order; each call
        // creates a new Location, and also then assigns the payload copied from the source.
        fun build(): Location = Location(
            name, type, geoPoint, extId, provider, distance, remoteId, isToRefine, icon, productMask,
            accuracyInMeters = accuracyInMeters, infoTexts = infoTexts, interAppUrl = interAppUrl,
            websiteURL = websiteURL, dataGrids = dataGrids, messages = messages, mainMast = mainMast,
            isMapSelectable = isMapSelectable, tariff = tariff, extCont = extCont, description = description,
            contentStyle = contentStyle, mapDisplayMode = mapDisplayMode, mapMarkerContentStyleTemplateId = mapMarkerContentStyleTemplateId,
            isFavorable = isFavorable, hasDetails = hasDetails, products = products, childLocations = childLocations,
            floorInfo = floorInfo, serviceAreaQuery = serviceAreaQuery
        ).also { loc -> loc.iosPayload = iosPayload }
    }
}
