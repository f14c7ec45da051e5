/*
 * Holds one location record of about fifty optional properties and carries its own
 * kotlinx.serialization serializer, LocationSerializer, which every HCILocation uses, including
 * the nested ones in childLocL. Writing runs serialize, which opens a structure and hands it to
 * the companion's writeSelf; writeSelf emits only elements that differ from their field defaults,
 * unless the format asks for defaults. Reading runs deserialize, which collects values into locals
 * and marks each decoded element index in two bit masks, seen0 for indices 0 to 31 and seen1 for
 * 32 to 53, then calls the mask constructor, which restores defaults for every unmarked element.
 * The element index of each property is shared by the descriptor, the companion serializers array,
 * childSerializers, writeSelf and both decode paths, so adding, removing or moving a property
 * means changing all of them together. Callers read values only through the getters, which carry
 * @JvmName names, and through poolId.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Binds the class to the nested LocationSerializer object, so any serializer lookup for
 * HCILocation, and the element serializer built with ListSerializer(LocationSerializer) for
 * children, goes through the descriptor and element order defined below.
 */
@Serializable(with = HCILocation.LocationSerializer::class)
class HCILocation(
    private var crd: HCICoord? = null,
    private var eteId: String? = null,
    private var extId: String? = null,
    private var lid: String? = null,
    private var name: String? = null,
    private var type: HCILocationType = HCILocationType.U,
) {

    /**
     * Body properties are not constructor parameters; in this class only the mask constructor
     * assigns them. Their initial values are the defaults that the mask constructor restores for
     * unseen elements and that writeSelf compares against. Changing a default here without
     * changing the matching branch in both places makes absent input and skipped output disagree.
     */
    private var altNameL: List<String> = emptyList()
    /**
     * Each child is a full HCILocation decoded by the same LocationSerializer, so the nesting
     * depth follows the input; an empty list is the default and is not written out.
     */
    private var childLocL: List<HCILocation> = emptyList()
    private var countryCodeL: List<String> = emptyList()
    /**
     * dirRefL, entryLocL, pRefL, pSERefL, rRefL and stopLocL are plain Int lists; each has its own
     * slot in the companion serializers array, even though all of those slots hold the same
     * ListSerializer(Int.serializer()) shape.
     */
    private var dirRefL: List<Int> = emptyList()
    private var entryLocL: List<Int> = emptyList()
    private var extContL: List<HCIExternalContent> = emptyList()
    private var globalIdL: List<HCIGlobalId> = emptyList()
    private var gridL: List<HCIGrid> = emptyList()
    /**
     * Nullable object properties such as mcpData, nameFormatted and trfRes default to null; null
     * is both the absent state and a value the input may give explicitly, and the two cannot be
     * told apart after decoding.
     */
    private var mcpData: HCIMcpData? = null
    private var msgL: List<HCIMessage> = emptyList()
    private var nameFormatted: HCINameFormatted? = null
    private var nameTranslationL: List<HCINameTranslation> = emptyList()
    private var ovwTrfRefL: List<HCIOvwTrfRef> = emptyList()
    private var pRefL: List<Int> = emptyList()
    private var pSERefL: List<Int> = emptyList()
    private var rRefL: List<Int> = emptyList()
    private var routeL: List<HCIRoute> = emptyList()
    private var stopLocL: List<Int> = emptyList()
    private var trfRes: HCITariffResult? = null
    private var userL: List<HCIUser> = emptyList()
    private var weatherInfos: List<HCIWeatherInfo> = emptyList()
    /**
     * Its serial name is TZOffset with capitals, matching this property, while deserialize holds
     * the value in a local named tzOffset before passing it on by position.
     */
    private var TZOffset: Int? = null
    private var chgTime: String? = null
    private var defName: String? = null
    private var descr: String? = null
    /**
     * dist stays null when the element is missing, and getDistance returns that null unchanged.
     */
    private var dist: Int? = null
    /**
     * Default 0; writeSelf omits the element when dur is 0, so a real zero and a missing value
     * read back the same.
     */
    private var dur: Int = 0
    private var entry: Boolean = false
    private var icoX: Int? = null
    private var isFavrbl: Boolean = false
    private var isHstrbl: Boolean = false
    private var isMainMast: Boolean = false
    private var isPref: Boolean = false
    /**
     * isRoutable and isSelectable are the only Boolean properties that default to true, so
     * writeSelf writes them only when they are false, the inverse of the checks on the other
     * Boolean properties.
     */
    private var isRoutable: Boolean = true
    private var isSelectable: Boolean = true
    private var mMastLocX: Int? = null
    private var mapDtlCntStyX: Int? = null
    private var mapMrkCntStyX: Int? = null
    private var matchValue: Int? = null
    private var meta: Boolean = false
    private var nameAlt: String? = null
    /**
     * Default -1, not 0: writeSelf skips the element only at -1, and the mask constructor restores
     * -1 when the input lacks it, so a decoded 0 is kept and written back.
     */
    private var pCls: Int = -1
    /**
     * Backing storage for the poolId property below. Serialization reads and writes this field
     * directly under the serial name poolId, so the delegate behind poolId takes no part in
     * encoding or decoding.
     */
    private var _poolId: String? = null
    private var prvX: Int? = null
    /**
     * state and type are non-null enum properties with defaults F and U; each is written only when
     * it differs from its default.
     */
    private var state: HCILocationState = HCILocationState.F
    private var tzId: String? = null
    private var vm: HCILocationVm? = null
    /**
     * wt is the last element, index 53, which maps to bit 21 of seen1 in the mask constructor.
     */
    private var wt: Int = 0

    // Used by the deserializer: each bit of seen0/seen1 marks a decoded element, unset ones keep their defaults.
    constructor(
        seen0: Int,
        seen1: Int,
        altNameL: List<String>?,
        childLocL: List<HCILocation>?,
        countryCodeL: List<String>?,
        crd: HCICoord?,
        dirRefL: List<Int>?,
        entryLocL: List<Int>?,
        extContL: List<HCIExternalContent>?,
        globalIdL: List<HCIGlobalId>?,
        gridL: List<HCIGrid>?,
        mcpData: HCIMcpData?,
        msgL: List<HCIMessage>?,
        nameFormatted: HCINameFormatted?,
        nameTranslationL: List<HCINameTranslation>?,
        ovwTrfRefL: List<HCIOvwTrfRef>?,
        pRefL: List<Int>?,
        pSERefL: List<Int>?,
        rRefL: List<Int>?,
        routeL: List<HCIRoute>?,
        stopLocL: List<Int>?,
        trfRes: HCITariffResult?,
        userL: List<HCIUser>?,
        weatherInfos: List<HCIWeatherInfo>?,
        TZOffset: Int?,
        chgTime: String?,
        defName: String?,
        descr: String?,
        dist: Int?,
        dur: Int,
        entry: Boolean,
        eteId: String?,
        extId: String?,
        icoX: Int?,
        isFavrbl: Boolean,
        isHstrbl: Boolean,
        isMainMast: Boolean,
        isPref: Boolean,
        isRoutable: Boolean,
        isSelectable: Boolean,
        lid: String?,
        mMastLocX: Int?,
        mapDtlCntStyX: Int?,
        mapMrkCntStyX: Int?,
        matchValue: Int?,
        meta: Boolean,
        name: String?,
        nameAlt: String?,
        pCls: Int,
        poolId: String?,
        prvX: Int?,
        state: HCILocationState?,
        type: HCILocationType?,
        tzId: String?,
        vm: HCILocationVm?,
        wt: Int,
    ) : this() {
        // Element i, for i from 0 to 31, maps to bit i of seen0, so altNameL (element 0) tests 1
        // and crd (element 3) tests 8. A set bit means deserialize decoded the element with a
        // non-nullable list serializer, which is why list values are taken with !!; a clear bit
        // ignores the argument, which is then the null placeholder from deserialize.
        this.altNameL = if ((seen0 and 1) == 0) emptyList() else altNameL!!
        // childLocL arrives already built, each child having gone through its own call to this
        // constructor during the nested decode.
        this.childLocL = if ((seen0 and 2) == 0) emptyList() else childLocL!!
        this.countryCodeL = if ((seen0 and 4) == 0) emptyList() else countryCodeL!!
        // For nullable properties a clear bit and a decoded null both end as null, so no !! is
        // used.
        this.crd = if ((seen0 and 8) == 0) null else crd
        this.dirRefL = if ((seen0 and 0x10) == 0) emptyList() else dirRefL!!
        this.entryLocL = if ((seen0 and 0x20) == 0) emptyList() else entryLocL!!
        this.extContL = if ((seen0 and 0x40) == 0) emptyList() else extContL!!
        this.globalIdL = if ((seen0 and 0x80) == 0) emptyList() else globalIdL!!
        this.gridL = if ((seen0 and 0x100) == 0) emptyList() else gridL!!
        this.mcpData = if ((seen0 and 0x200) == 0) null else mcpData
        this.msgL = if ((seen0 and 0x400) == 0) emptyList() else msgL!!
        this.nameFormatted = if ((seen0 and 0x800) == 0) null else nameFormatted
        this.nameTranslationL = if ((seen0 and 0x1000) == 0) emptyList() else nameTranslationL!!
        this.ovwTrfRefL = if ((seen0 and 0x2000) == 0) emptyList() else ovwTrfRefL!!
        this.pRefL = if ((seen0 and 0x4000) == 0) emptyList() else pRefL!!
        this.pSERefL = if ((seen0 and 0x8000) == 0) emptyList() else pSERefL!!
        this.rRefL = if ((seen0 and 0x10000) == 0) emptyList() else rRefL!!
        this.routeL = if ((seen0 and 0x20000) == 0) emptyList() else routeL!!
        this.stopLocL = if ((seen0 and 0x40000) == 0) emptyList() else stopLocL!!
        this.trfRes = if ((seen0 and 0x80000) == 0) null else trfRes
        this.userL = if ((seen0 and 0x100000) == 0) emptyList() else userL!!
        this.weatherInfos = if ((seen0 and 0x200000) == 0) emptyList() else weatherInfos!!
        this.TZOffset = if ((seen0 and 0x400000) == 0) null else TZOffset
        this.chgTime = if ((seen0 and 0x800000) == 0) null else chgTime
        this.defName = if ((seen0 and 0x1000000) == 0) null else defName
        this.descr = if ((seen0 and 0x2000000) == 0) null else descr
        this.dist = if ((seen0 and 0x4000000) == 0) null else dist
        // Primitive properties take their field default when unseen, since the deserialize local
        // for an unseen Int or Boolean is only a placeholder.
        this.dur = if ((seen0 and 0x8000000) == 0) 0 else dur
        this.entry = if ((seen0 and 0x10000000) == 0) false else entry
        this.eteId = if ((seen0 and 0x20000000) == 0) null else eteId
        this.extId = if ((seen0 and 0x40000000) == 0) null else extId
        // icoX is element 31, the top bit of seen0; Int.MIN_VALUE is the Int whose only set bit is
        // that sign bit, 0x80000000.
        this.icoX = if ((seen0 and Int.MIN_VALUE) == 0) null else icoX
        // From element 32 on, the mask moves to seen1 and starts again at bit 0: element n maps to
        // bit n minus 32, so isFavrbl (32) tests 1 and isRoutable (36) tests 0x10.
        this.isFavrbl = if ((seen1 and 1) == 0) false else isFavrbl
        this.isHstrbl = if ((seen1 and 2) == 0) false else isHstrbl
        this.isMainMast = if ((seen1 and 4) == 0) false else isMainMast
        this.isPref = if ((seen1 and 8) == 0) false else isPref
        // Unseen gives true even though deserialize starts its local isRoutable at false; the bit,
        // not the placeholder, decides. isSelectable on the next line follows the same rule.
        this.isRoutable = if ((seen1 and 0x10) == 0) true else isRoutable
        this.isSelectable = if ((seen1 and 0x20) == 0) true else isSelectable
        this.lid = if ((seen1 and 0x40) == 0) null else lid
        this.mMastLocX = if ((seen1 and 0x80) == 0) null else mMastLocX
        this.mapDtlCntStyX = if ((seen1 and 0x100) == 0) null else mapDtlCntStyX
        this.mapMrkCntStyX = if ((seen1 and 0x200) == 0) null else mapMrkCntStyX
        this.matchValue = if ((seen1 and 0x400) == 0) null else matchValue
        this.meta = if ((seen1 and 0x800) == 0) false else meta
        this.name = if ((seen1 and 0x1000) == 0) null else name
        this.nameAlt = if ((seen1 and 0x2000) == 0) null else nameAlt
        // Unseen gives -1, although deserialize starts its local pCls at 0.
        this.pCls = if ((seen1 and 0x4000) == 0) -1 else pCls
        // The parameter is named poolId but fills the backing field _poolId.
        this._poolId = if ((seen1 and 0x8000) == 0) null else poolId
        this.prvX = if ((seen1 and 0x10000) == 0) null else prvX
        // A set bit for state or type means the enum serializer produced a value, so !! holds; an
        // unseen enum falls back to F or U.
        this.state = if ((seen1 and 0x20000) == 0) HCILocationState.F else state!!
        this.type = if ((seen1 and 0x40000) == 0) HCILocationType.U else type!!
        this.tzId = if ((seen1 and 0x80000) == 0) null else tzId
        this.vm = if ((seen1 and 0x100000) == 0) null else vm
        // Bit 0x200000 is bit 21, the highest one used in seen1; the 22 bits from 0 to 21 cover
        // elements 32 to 53.
        this.wt = if ((seen1 and 0x200000) == 0) 0 else wt
    }

    /**
     * Returns true unless the input carried isRoutable as false, because the mask constructor
     * fills true when the element is missing.
     */
    fun isRoutable(): Boolean {
        return isRoutable
    }

    /**
     * Kotlin callers use getChildLocs while the JVM method is named childrenLocations. It hands
     * back the list held in the field itself, which is empty, not null, when the input had no
     * children.
     */
    @JvmName("childrenLocations") fun getChildLocs(): List<HCILocation> {
        return this.childLocL
    }

    /**
     * Null both when crd was absent and when the input gave it as null.
     */
    @JvmName("coordinate") fun getCoordinate(): HCICoord? {
        return this.crd
    }

    @JvmName("description") fun getDescription(): String? {
        return this.descr
    }

    /**
     * Null when the dist element was absent; no fallback number is supplied.
     */
    @JvmName("distance") fun getDistance(): Int? {
        return this.dist
    }

    /**
     * Like the other list getters, never null: an absent element leaves the default empty list.
     */
    @JvmName("externalContents") fun getExternalContents(): List<HCIExternalContent> {
        return this.extContL
    }

    @JvmName("externalId") fun getExternalId(): String? {
        return this.extId
    }

    @JvmName("grids") fun getGrids(): List<HCIGrid> {
        return this.gridL
    }

    /**
     * getIconX, getMainMastX, getMapDetailStyleX and getMapMarkerStyleX return nullable Int values
     * that stay null unless the input carried them.
     */
    @JvmName("iconX") fun getIconX(): Int? {
        return this.icoX
    }

    /**
     * The JVM name is id; Kotlin callers use getLid_. Returns null when the lid element was
     * absent.
     */
    @JvmName("id") fun getLid_(): String? {
        return this.lid
    }

    @JvmName("mainMastX") fun getMainMastX(): Int? {
        return this.mMastLocX
    }

    @JvmName("mapDetailStyleX") fun getMapDetailStyleX(): Int? {
        return this.mapDtlCntStyX
    }

    @JvmName("mapMarkerStyleX") fun getMapMarkerStyleX(): Int? {
        return this.mapMrkCntStyX
    }

    @JvmName("messages") fun getMessages(): List<HCIMessage> {
        return this.msgL
    }

    /**
     * mcpData is a nullable object decoded with HCIMcpData.serializer(); null when missing.
     */
    @JvmName("mcpData") fun getMcpData_(): HCIMcpData? {
        return this.mcpData
    }

    /**
     * The JVM name is name. Returns null when the element was absent; this getter does not look at
     * defName, nameAlt or nameFormatted.
     */
    @JvmName("name") fun getName_(): String? {
        return this.name
    }

    @JvmName("overviewTrfRefs") fun getOverviewTrfRefs(): List<HCIOvwTrfRef> {
        return this.ovwTrfRefL
    }

    /**
     * Returns -1 when the pCls element was missing, so a -1 here can come from the default as well
     * as from the input.
     */
    @JvmName("productClass") fun getProductClass(): Int {
        return this.pCls
    }

    /**
     * Returns pRefL, element 14, not the separate Int list pSERefL at element 15.
     */
    @JvmName("platformRefs") fun getPlatformRefs(): List<Int> {
        return this.pRefL
    }

    /**
     * Returns the Int list rRefL, element 16, not the HCIRoute list routeL at element 17.
     */
    @JvmName("routeRefs") fun getRouteRefs(): List<Int> {
        return this.rRefL
    }

    /**
     * Returns F when the state element was missing.
     */
    @JvmName("state") fun getState_(): HCILocationState {
        return this.state
    }

    @JvmName("trfRes") fun getTrfRes_(): HCITariffResult? {
        return this.trfRes
    }

    /**
     * Returns U when the type element was missing.
     */
    @JvmName("type") fun getType_(): HCILocationType {
        return this.type
    }

    /**
     * Reads isFavrbl, element 32, which is false unless the input set it.
     */
    @JvmName("isFavorable") fun isFavorable(): Boolean {
        return this.isFavrbl
    }

    /**
     * Java sees this as isMainMast(); it returns false unless the input set element 34.
     */
    @JvmName("isMainMast") fun isMainMast_(): Boolean {
        return this.isMainMast
    }

    /**
     * Reads go through PropertyDelegates.of, given a bound reference to _poolId and a fixed string
     * argument; the serializer bypasses this property and uses _poolId directly.
     */
    val poolId: String? by PropertyDelegates.of(this::_poolId, "NOKIA.1")

    /**
     * Holds writeSelf and the shared serializers array, both used by LocationSerializer, so
     * serialize and deserialize reuse the same per-index serializers.
     */
    companion object {
        // Writes the elements of self into an encoder that the caller has already opened with
        // beginStructure for the same descriptor and will close afterwards, as serialize does.
        // Each element is written when the format reports shouldEncodeElementDefault for its
        // index, or when the value differs from the field default. For a location whose only
        // non-default values are name and isRoutable set to false, a format that skips defaults
        // receives just elements 36 and 44.
        @JvmStatic
        fun writeSelf(self: HCILocation, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // List elements compare with != emptyList(), which is List equality, so any empty list
            // is skipped and any non-empty one is written, whatever its implementation.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.altNameL != emptyList<String>()) output.encodeSerializableElement(serialDesc, 0, serializers[0]!!, self.altNameL)
            // childLocL holds nested HCILocation values, so its list serializer refers back to
            // LocationSerializer. It is built at each use and not taken from the cached array,
            // where slot 1 is null.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.childLocL != emptyList<HCILocation>()) output.encodeSerializableElement(serialDesc, 1, ListSerializer(LocationSerializer), self.childLocL)
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.countryCodeL != emptyList<String>()) output.encodeSerializableElement(serialDesc, 2, serializers[2]!!, self.countryCodeL)
            // Nullable elements go through encodeNullableSerializableElement, so that when the
            // format wants defaults a null value can still be written as an explicit null.
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.crd != null) output.encodeNullableSerializableElement(serialDesc, 3, HCICoord.serializer(), self.crd)
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.dirRefL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 4, serializers[4]!!, self.dirRefL)
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.entryLocL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 5, serializers[5]!!, self.entryLocL)
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.extContL != emptyList<HCIExternalContent>()) output.encodeSerializableElement(serialDesc, 6, serializers[6]!!, self.extContL)
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.globalIdL != emptyList<HCIGlobalId>()) output.encodeSerializableElement(serialDesc, 7, serializers[7]!!, self.globalIdL)
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.gridL != emptyList<HCIGrid>()) output.encodeSerializableElement(serialDesc, 8, serializers[8]!!, self.gridL)
            if (output.shouldEncodeElementDefault(serialDesc, 9) || self.mcpData != null) output.encodeNullableSerializableElement(serialDesc, 9, HCIMcpData.serializer(), self.mcpData)
            if (output.shouldEncodeElementDefault(serialDesc, 10) || self.msgL != emptyList<HCIMessage>()) output.encodeSerializableElement(serialDesc, 10, serializers[10]!!, self.msgL)
            if (output.shouldEncodeElementDefault(serialDesc, 11) || self.nameFormatted != null) output.encodeNullableSerializableElement(serialDesc, 11, HCINameFormatted.serializer(), self.nameFormatted)
            if (output.shouldEncodeElementDefault(serialDesc, 12) || self.nameTranslationL != emptyList<HCINameTranslation>()) output.encodeSerializableElement(serialDesc, 12, serializers[12]!!, self.nameTranslationL)
            if (output.shouldEncodeElementDefault(serialDesc, 13) || self.ovwTrfRefL != emptyList<HCIOvwTrfRef>()) output.encodeSerializableElement(serialDesc, 13, serializers[13]!!, self.ovwTrfRefL)
            if (output.shouldEncodeElementDefault(serialDesc, 14) || self.pRefL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 14, serializers[14]!!, self.pRefL)
            if (output.shouldEncodeElementDefault(serialDesc, 15) || self.pSERefL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 15, serializers[15]!!, self.pSERefL)
            if (output.shouldEncodeElementDefault(serialDesc, 16) || self.rRefL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 16, serializers[16]!!, self.rRefL)
            if (output.shouldEncodeElementDefault(serialDesc, 17) || self.routeL != emptyList<HCIRoute>()) output.encodeSerializableElement(serialDesc, 17, serializers[17]!!, self.routeL)
            if (output.shouldEncodeElementDefault(serialDesc, 18) || self.stopLocL != emptyList<Int>()) output.encodeSerializableElement(serialDesc, 18, serializers[18]!!, self.stopLocL)
            if (output.shouldEncodeElementDefault(serialDesc, 19) || self.trfRes != null) output.encodeNullableSerializableElement(serialDesc, 19, HCITariffResult.serializer(), self.trfRes)
            if (output.shouldEncodeElementDefault(serialDesc, 20) || self.userL != emptyList<HCIUser>()) output.encodeSerializableElement(serialDesc, 20, serializers[20]!!, self.userL)
            if (output.shouldEncodeElementDefault(serialDesc, 21) || self.weatherInfos != emptyList<HCIWeatherInfo>()) output.encodeSerializableElement(serialDesc, 21, serializers[21]!!, self.weatherInfos)
            // Nullable Int and String elements use the built-in Int and String serializers
            // directly; their slots in serializers are null.
            if (output.shouldEncodeElementDefault(serialDesc, 22) || self.TZOffset != null) output.encodeNullableSerializableElement(serialDesc, 22, Int.serializer(), self.TZOffset)
            if (output.shouldEncodeElementDefault(serialDesc, 23) || self.chgTime != null) output.encodeNullableSerializableElement(serialDesc, 23, String.serializer(), self.chgTime)
            if (output.shouldEncodeElementDefault(serialDesc, 24) || self.defName != null) output.encodeNullableSerializableElement(serialDesc, 24, String.serializer(), self.defName)
            if (output.shouldEncodeElementDefault(serialDesc, 25) || self.descr != null) output.encodeNullableSerializableElement(serialDesc, 25, String.serializer(), self.descr)
            if (output.shouldEncodeElementDefault(serialDesc, 26) || self.dist != null) output.encodeNullableSerializableElement(serialDesc, 26, Int.serializer(), self.dist)
            // Non-null Int and Boolean elements use the primitive encodeIntElement and
            // encodeBooleanElement calls and need no serializer object.
            if (output.shouldEncodeElementDefault(serialDesc, 27) || self.dur != 0) output.encodeIntElement(serialDesc, 27, self.dur)
            // entry, like most Boolean elements, is written only when true unless defaults are
            // requested.
            if (output.shouldEncodeElementDefault(serialDesc, 28) || self.entry) output.encodeBooleanElement(serialDesc, 28, self.entry)
            if (output.shouldEncodeElementDefault(serialDesc, 29) || self.eteId != null) output.encodeNullableSerializableElement(serialDesc, 29, String.serializer(), self.eteId)
            if (output.shouldEncodeElementDefault(serialDesc, 30) || self.extId != null) output.encodeNullableSerializableElement(serialDesc, 30, String.serializer(), self.extId)
            if (output.shouldEncodeElementDefault(serialDesc, 31) || self.icoX != null) output.encodeNullableSerializableElement(serialDesc, 31, Int.serializer(), self.icoX)
            if (output.shouldEncodeElementDefault(serialDesc, 32) || self.isFavrbl) output.encodeBooleanElement(serialDesc, 32, self.isFavrbl)
            if (output.shouldEncodeElementDefault(serialDesc, 33) || self.isHstrbl) output.encodeBooleanElement(serialDesc, 33, self.isHstrbl)
            if (output.shouldEncodeElementDefault(serialDesc, 34) || self.isMainMast) output.encodeBooleanElement(serialDesc, 34, self.isMainMast)
            if (output.shouldEncodeElementDefault(serialDesc, 35) || self.isPref) output.encodeBooleanElement(serialDesc, 35, self.isPref)
            // The condition is inverted here and for isSelectable on the next line: the default is
            // true, so only false differs from it.
            if (output.shouldEncodeElementDefault(serialDesc, 36) || !self.isRoutable) output.encodeBooleanElement(serialDesc, 36, self.isRoutable)
            if (output.shouldEncodeElementDefault(serialDesc, 37) || !self.isSelectable) output.encodeBooleanElement(serialDesc, 37, self.isSelectable)
            if (output.shouldEncodeElementDefault(serialDesc, 38) || self.lid != null) output.encodeNullableSerializableElement(serialDesc, 38, String.serializer(), self.lid)
            if (output.shouldEncodeElementDefault(serialDesc, 39) || self.mMastLocX != null) output.encodeNullableSerializableElement(serialDesc, 39, Int.serializer(), self.mMastLocX)
            if (output.shouldEncodeElementDefault(serialDesc, 40) || self.mapDtlCntStyX != null) output.encodeNullableSerializableElement(serialDesc, 40, Int.serializer(), self.mapDtlCntStyX)
            if (output.shouldEncodeElementDefault(serialDesc, 41) || self.mapMrkCntStyX != null) output.encodeNullableSerializableElement(serialDesc, 41, Int.serializer(), self.mapMrkCntStyX)
            if (output.shouldEncodeElementDefault(serialDesc, 42) || self.matchValue != null) output.encodeNullableSerializableElement(serialDesc, 42, Int.serializer(), self.matchValue)
            if (output.shouldEncodeElementDefault(serialDesc, 43) || self.meta) output.encodeBooleanElement(serialDesc, 43, self.meta)
            if (output.shouldEncodeElementDefault(serialDesc, 44) || self.name != null) output.encodeNullableSerializableElement(serialDesc, 44, String.serializer(), self.name)
            if (output.shouldEncodeElementDefault(serialDesc, 45) || self.nameAlt != null) output.encodeNullableSerializableElement(serialDesc, 45, String.serializer(), self.nameAlt)
            // Compared against -1, the pCls default, so a pCls of 0 is written.
            if (output.shouldEncodeElementDefault(serialDesc, 46) || self.pCls != -1) output.encodeIntElement(serialDesc, 46, self.pCls)
            // Index 47 carries the raw _poolId field, not the delegated poolId property.
            if (output.shouldEncodeElementDefault(serialDesc, 47) || self._poolId != null) output.encodeNullableSerializableElement(serialDesc, 47, String.serializer(), self._poolId)
            if (output.shouldEncodeElementDefault(serialDesc, 48) || self.prvX != null) output.encodeNullableSerializableElement(serialDesc, 48, Int.serializer(), self.prvX)
            // Enum values reuse the cached serializers at 49 and 50 and use the non-nullable call
            // because state and type cannot be null.
            if (output.shouldEncodeElementDefault(serialDesc, 49) || self.state != HCILocationState.F) output.encodeSerializableElement(serialDesc, 49, serializers[49]!!, self.state)
            if (output.shouldEncodeElementDefault(serialDesc, 50) || self.type != HCILocationType.U) output.encodeSerializableElement(serialDesc, 50, serializers[50]!!, self.type)
            if (output.shouldEncodeElementDefault(serialDesc, 51) || self.tzId != null) output.encodeNullableSerializableElement(serialDesc, 51, String.serializer(), self.tzId)
            // The cached vm serializer is non-nullable; encodeNullableSerializableElement handles
            // a null vm itself, and childSerializers wraps the same entry with .nullable to
            // describe it.
            if (output.shouldEncodeElementDefault(serialDesc, 52) || self.vm != null) output.encodeNullableSerializableElement(serialDesc, 52, serializers[52]!!, self.vm)
            // wt is the last element; after it, serialize closes the structure.
            if (output.shouldEncodeElementDefault(serialDesc, 53) || self.wt != 0) output.encodeIntElement(serialDesc, 53, self.wt)
        }

        // One slot per element index, 54 in all. A slot holds a serializer only for the list
        // elements other than childLocL and for state, type and vm; the remaining slots are null
        // because those elements use serializers built at the call site. The unchecked cast to
        // KSerializer<Any> lets one array hold serializers of differing types, so each decode call
        // casts its result back to the property's type, and reading a null slot fails at the !! on
        // that index.
        @Suppress("UNCHECKED_CAST")
        val serializers: Array<KSerializer<Any>?> = arrayOf<KSerializer<*>?>(
            ListSerializer(String.serializer()), null, ListSerializer(String.serializer()), null,
            ListSerializer(Int.serializer()), ListSerializer(Int.serializer()),
            ListSerializer(HCIExternalContent.serializer()), ListSerializer(HCIGlobalId.serializer()), ListSerializer(HCIGrid.serializer()), null,
            ListSerializer(HCIMessage.serializer()), null,
            ListSerializer(HCINameTranslation.serializer()), ListSerializer(HCIOvwTrfRef.serializer()),
            ListSerializer(Int.serializer()), ListSerializer(Int.serializer()), ListSerializer(Int.serializer()), ListSerializer(HCIRoute.serializer()),
            ListSerializer(Int.serializer()), null, ListSerializer(HCIUser.serializer()), ListSerializer(HCIWeatherInfo.serializer()),
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            HCILocationState.serializer(), HCILocationType.serializer(), null, HCILocationVm.serializer(), null
        ) as Array<KSerializer<Any>?>
    }

    /**
     * Declared as the serializer for HCILocation and implementing GeneratedSerializer, so besides
     * serialize and deserialize it also reports childSerializers and typeParametersSerializers to
     * formats that ask for them.
     */
    @Serializer(forClass = HCILocation::class)
    object LocationSerializer : GeneratedSerializer<HCILocation> {

        /**
         * The serial name is this fixed string, not the Kotlin class name, and the element count
         * 54 must equal the number of addElement calls below. Each addElement call takes the next
         * index in order, and the true flag marks the element optional, so the input may omit it
         * and the mask constructor supplies the default.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCILocation", this, 54).apply {
            // These are the serial names that formats use as keys, and their order gives the
            // indices used by writeSelf, childSerializers and deserialize; renaming one changes
            // the expected input key, while moving one shifts every index after it.
            addElement("altNameL", true)
            addElement("childLocL", true)
            addElement("countryCodeL", true)
            addElement("crd", true)
            addElement("dirRefL", true)
            addElement("entryLocL", true)
            addElement("extContL", true)
            addElement("globalIdL", true)
            addElement("gridL", true)
            addElement("mcpData", true)
            addElement("msgL", true)
            addElement("nameFormatted", true)
            addElement("nameTranslationL", true)
            addElement("ovwTrfRefL", true)
            addElement("pRefL", true)
            addElement("pSERefL", true)
            addElement("rRefL", true)
            addElement("routeL", true)
            addElement("stopLocL", true)
            addElement("trfRes", true)
            addElement("userL", true)
            addElement("weatherInfos", true)
            // Serial name TZOffset keeps the capital letters of the property.
            addElement("TZOffset", true)
            addElement("chgTime", true)
            addElement("defName", true)
            addElement("descr", true)
            addElement("dist", true)
            addElement("dur", true)
            addElement("entry", true)
            addElement("eteId", true)
            addElement("extId", true)
            addElement("icoX", true)
            addElement("isFavrbl", true)
            addElement("isHstrbl", true)
            addElement("isMainMast", true)
            addElement("isPref", true)
            addElement("isRoutable", true)
            addElement("isSelectable", true)
            addElement("lid", true)
            addElement("mMastLocX", true)
            addElement("mapDtlCntStyX", true)
            addElement("mapMrkCntStyX", true)
            addElement("matchValue", true)
            addElement("meta", true)
            addElement("name", true)
            addElement("nameAlt", true)
            addElement("pCls", true)
            // Serial name poolId belongs to the _poolId backing field.
            addElement("poolId", true)
            addElement("prvX", true)
            addElement("state", true)
            addElement("type", true)
            addElement("tzId", true)
            addElement("vm", true)
            // wt closes the list at index 53.
            addElement("wt", true)
        }

        /**
         * Returns one serializer per element, 54 long and in descriptor index order, matching what
         * deserialize and writeSelf use. Nullable single-value elements wrap their serializer with
         * .nullable, list and enum elements reuse cached slots, and childLocL gets a new
         * ListSerializer(LocationSerializer) here, as in writeSelf.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val cached = serializers
            return arrayOf(cached[0]!!, ListSerializer(LocationSerializer), cached[2]!!, HCICoord.serializer().nullable, cached[4]!!, cached[5]!!, cached[6]!!, cached[7]!!, cached[8]!!, HCIMcpData.serializer().nullable, cached[10]!!, HCINameFormatted.serializer().nullable, cached[12]!!, cached[13]!!, cached[14]!!, cached[15]!!, cached[16]!!, cached[17]!!, cached[18]!!, HCITariffResult.serializer().nullable, cached[20]!!, cached[21]!!, Int.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, Int.serializer(), Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable, Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), String.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, Int.serializer(), String.serializer().nullable, Int.serializer().nullable, cached[49]!!, cached[50]!!, String.serializer().nullable, cached[52]!!.nullable, Int.serializer())
        }

        /**
         * Reads one HCILocation from decoder. In the indexed path it loops over
         * decodeElementIndex, decodes whichever element comes next and sets that element's bit; in
         * the sequential path it reads every element in order and marks all of them as seen.
         * Either way it closes the structure and passes every local, seen or not, to the mask
         * constructor, which keeps only the marked ones.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): HCILocation {
            // Copies the descriptor property into a local so that all the calls below use one
            // reference.
            @Suppress("NAME_SHADOWING") val descriptor = descriptor
            // Paired with endStructure after the last element is read.
            val input = decoder.beginStructure(descriptor)
            val cached = serializers
            // seen0 collects bits for elements 0 to 31 and seen1 for elements 32 to 53; both start
            // at 0, so every element counts as unseen until it is decoded.
            var seen0 = 0
            var seen1 = 0
            // These locals are placeholders: null for objects and lists, false or 0 for
            // primitives. Several differ from the field defaults, for example isRoutable false
            // against true and pCls 0 against -1, but for an unseen element the mask constructor
            // discards them, so they never reach the object.
            var altNameL: List<String>? = null
            var childLocL: List<HCILocation>? = null
            var countryCodeL: List<String>? = null
            var crd: HCICoord? = null
            var dirRefL: List<Int>? = null
            var entryLocL: List<Int>? = null
            var extContL: List<HCIExternalContent>? = null
            var globalIdL: List<HCIGlobalId>? = null
            var gridL: List<HCIGrid>? = null
            var mcpData: HCIMcpData? = null
            var msgL: List<HCIMessage>? = null
            var nameFormatted: HCINameFormatted? = null
            var nameTranslationL: List<HCINameTranslation>? = null
            var ovwTrfRefL: List<HCIOvwTrfRef>? = null
            var pRefL: List<Int>? = null
            var pSERefL: List<Int>? = null
            var rRefL: List<Int>? = null
            var routeL: List<HCIRoute>? = null
            var stopLocL: List<Int>? = null
            var trfRes: HCITariffResult? = null
            var userL: List<HCIUser>? = null
            var weatherInfos: List<HCIWeatherInfo>? = null
            var tzOffset: Int? = null
            var chgTime: String? = null
            var defName: String? = null
            var descr: String? = null
            var dist: Int? = null
            var dur = 0
            var entry = false
            var eteId: String? = null
            var extId: String? = null
            var icoX: Int? = null
            var isFavrbl = false
            var isHstrbl = false
            var isMainMast = false
            var isPref = false
            var isRoutable = false
            var isSelectable = false
            var lid: String? = null
            var mMastLocX: Int? = null
            var mapDtlCntStyX: Int? = null
            var mapMrkCntStyX: Int? = null
            var matchValue: Int? = null
            var meta = false
            var name: String? = null
            var nameAlt: String? = null
            var pCls = 0
            var poolId: String? = null
            var prvX: Int? = null
            var state: HCILocationState? = null
            var type: HCILocationType? = null
            var tzId: String? = null
            var vm: HCILocationVm? = null
            var wt = 0
            // A format returns true from decodeSequentially only when it will supply every element
            // in index order, so no index loop is needed; otherwise elements may arrive in any
            // order or be missing.
            if (!input.decodeSequentially()) {
                var decoding = true
                while (decoding) {
                    // Returns -1 when the structure has no more elements, which ends the loop; any
                    // index above 53 reaches the else branch and raises UnknownFieldException.
                    val decodeElementIndex = input.decodeElementIndex(descriptor)
                    when (decodeElementIndex) {
                        -1 -> decoding = false
                        0 -> {
                            // Passing the current local as previousValue hands any value from an
                            // earlier occurrence of index 0 to the deserializer; the cast back to
                            // List<String> is needed because the cached serializer is typed as
                            // KSerializer<Any>.
                            altNameL = input.decodeSerializableElement(descriptor, 0, cached[0]!!, altNameL) as List<String>
                            // Bit 1 marks element 0 as seen; each branch below sets the bit for
                            // its own index in the same way.
                            seen0 = seen0 or 1
                        }
                        1 -> {
                            // Recursive decode: each element of the child list runs this same
                            // deserialize, with its own locals and masks.
                            childLocL = input.decodeSerializableElement(descriptor, 1, ListSerializer(LocationSerializer), childLocL)
                            seen0 = seen0 or 2
                        }
                        2 -> {
                            countryCodeL = input.decodeSerializableElement(descriptor, 2, cached[2]!!, countryCodeL) as List<String>
                            seen0 = seen0 or 4
                        }
                        3 -> {
                            // Nullable elements use decodeNullableSerializableElement, so an
                            // explicit null in the input still sets the bit but leaves crd null.
                            crd = input.decodeNullableSerializableElement(descriptor, 3, HCICoord.serializer(), crd)
                            seen0 = seen0 or 8
                        }
                        4 -> {
                            dirRefL = input.decodeSerializableElement(descriptor, 4, cached[4]!!, dirRefL) as List<Int>
                            seen0 = seen0 or 0x10
                        }
                        5 -> {
                            entryLocL = input.decodeSerializableElement(descriptor, 5, cached[5]!!, entryLocL) as List<Int>
                            seen0 = seen0 or 0x20
                        }
                        6 -> {
                            extContL = input.decodeSerializableElement(descriptor, 6, cached[6]!!, extContL) as List<HCIExternalContent>
                            seen0 = seen0 or 0x40
                        }
                        7 -> {
                            globalIdL = input.decodeSerializableElement(descriptor, 7, cached[7]!!, globalIdL) as List<HCIGlobalId>
                            seen0 = seen0 or 0x80
                        }
                        8 -> {
                            gridL = input.decodeSerializableElement(descriptor, 8, cached[8]!!, gridL) as List<HCIGrid>
                            seen0 = seen0 or 0x100
                        }
                        9 -> {
                            mcpData = input.decodeNullableSerializableElement(descriptor, 9, HCIMcpData.serializer(), mcpData)
                            seen0 = seen0 or 0x200
                        }
                        10 -> {
                            msgL = input.decodeSerializableElement(descriptor, 10, cached[10]!!, msgL) as List<HCIMessage>
                            seen0 = seen0 or 0x400
                        }
                        11 -> {
                            nameFormatted = input.decodeNullableSerializableElement(descriptor, 11, HCINameFormatted.serializer(), nameFormatted)
                            seen0 = seen0 or 0x800
                        }
                        12 -> {
                            nameTranslationL = input.decodeSerializableElement(descriptor, 12, cached[12]!!, nameTranslationL) as List<HCINameTranslation>
                            seen0 = seen0 or 0x1000
                        }
                        13 -> {
                            ovwTrfRefL = input.decodeSerializableElement(descriptor, 13, cached[13]!!, ovwTrfRefL) as List<HCIOvwTrfRef>
                            seen0 = seen0 or 0x2000
                        }
                        14 -> {
                            pRefL = input.decodeSerializableElement(descriptor, 14, cached[14]!!, pRefL) as List<Int>
                            seen0 = seen0 or 0x4000
                        }
                        15 -> {
                            pSERefL = input.decodeSerializableElement(descriptor, 15, cached[15]!!, pSERefL) as List<Int>
                            seen0 = seen0 or 0x8000
                        }
                        16 -> {
                            rRefL = input.decodeSerializableElement(descriptor, 16, cached[16]!!, rRefL) as List<Int>
                            seen0 = seen0 or 0x10000
                        }
                        17 -> {
                            routeL = input.decodeSerializableElement(descriptor, 17, cached[17]!!, routeL) as List<HCIRoute>
                            seen0 = seen0 or 0x20000
                        }
                        18 -> {
                            stopLocL = input.decodeSerializableElement(descriptor, 18, cached[18]!!, stopLocL) as List<Int>
                            seen0 = seen0 or 0x40000
                        }
                        19 -> {
                            trfRes = input.decodeNullableSerializableElement(descriptor, 19, HCITariffResult.serializer(), trfRes)
                            seen0 = seen0 or 0x80000
                        }
                        20 -> {
                            userL = input.decodeSerializableElement(descriptor, 20, cached[20]!!, userL) as List<HCIUser>
                            seen0 = seen0 or 0x100000
                        }
                        21 -> {
                            weatherInfos = input.decodeSerializableElement(descriptor, 21, cached[21]!!, weatherInfos) as List<HCIWeatherInfo>
                            seen0 = seen0 or 0x200000
                        }
                        22 -> {
                            tzOffset = input.decodeNullableSerializableElement(descriptor, 22, Int.serializer(), tzOffset)
                            seen0 = seen0 or 0x400000
                        }
                        23 -> {
                            chgTime = input.decodeNullableSerializableElement(descriptor, 23, String.serializer(), chgTime)
                            seen0 = seen0 or 0x800000
                        }
                        24 -> {
                            defName = input.decodeNullableSerializableElement(descriptor, 24, String.serializer(), defName)
                            seen0 = seen0 or 0x1000000
                        }
                        25 -> {
                            descr = input.decodeNullableSerializableElement(descriptor, 25, String.serializer(), descr)
                            seen0 = seen0 or 0x2000000
                        }
                        26 -> {
                            dist = input.decodeNullableSerializableElement(descriptor, 26, Int.serializer(), dist)
                            seen0 = seen0 or 0x4000000
                        }
                        27 -> {
                            // Primitive elements pass no previous value; a repeated index simply
                            // overwrites the local.
                            dur = input.decodeIntElement(descriptor, 27)
                            seen0 = seen0 or 0x8000000
                        }
                        28 -> {
                            entry = input.decodeBooleanElement(descriptor, 28)
                            seen0 = seen0 or 0x10000000
                        }
                        29 -> {
                            eteId = input.decodeNullableSerializableElement(descriptor, 29, String.serializer(), eteId)
                            seen0 = seen0 or 0x20000000
                        }
                        30 -> {
                            extId = input.decodeNullableSerializableElement(descriptor, 30, String.serializer(), extId)
                            seen0 = seen0 or 0x40000000
                        }
                        31 -> {
                            icoX = input.decodeNullableSerializableElement(descriptor, 31, Int.serializer(), icoX)
                            // Element 31 sets the sign bit of seen0, which makes seen0 negative;
                            // the mask constructor tests it the same way.
                            seen0 = seen0 or Int.MIN_VALUE
                        }
                        32 -> {
                            isFavrbl = input.decodeBooleanElement(descriptor, 32)
                            // From element 32 on, the bits go into seen1, starting at 1 again.
                            seen1 = seen1 or 1
                        }
                        33 -> {
                            isHstrbl = input.decodeBooleanElement(descriptor, 33)
                            seen1 = seen1 or 2
                        }
                        34 -> {
                            isMainMast = input.decodeBooleanElement(descriptor, 34)
                            seen1 = seen1 or 4
                        }
                        35 -> {
                            isPref = input.decodeBooleanElement(descriptor, 35)
                            seen1 = seen1 or 8
                        }
                        36 -> {
                            isRoutable = input.decodeBooleanElement(descriptor, 36)
                            // These seen1 branches write their bits in decimal, 16 here for bit 4
                            // up to 32768 for bit 15, then switch back to hexadecimal at 0x10000;
                            // the values still follow bit n minus 32 for element n.
                            seen1 = seen1 or 16
                        }
                        37 -> {
                            isSelectable = input.decodeBooleanElement(descriptor, 37)
                            seen1 = seen1 or 32
                        }
                        38 -> {
                            lid = input.decodeNullableSerializableElement(descriptor, 38, String.serializer(), lid)
                            seen1 = seen1 or 64
                        }
                        39 -> {
                            mMastLocX = input.decodeNullableSerializableElement(descriptor, 39, Int.serializer(), mMastLocX)
                            seen1 = seen1 or 128
                        }
                        40 -> {
                            mapDtlCntStyX = input.decodeNullableSerializableElement(descriptor, 40, Int.serializer(), mapDtlCntStyX)
                            seen1 = seen1 or 256
                        }
                        41 -> {
                            mapMrkCntStyX = input.decodeNullableSerializableElement(descriptor, 41, Int.serializer(), mapMrkCntStyX)
                            seen1 = seen1 or 512
                        }
                        42 -> {
                            matchValue = input.decodeNullableSerializableElement(descriptor, 42, Int.serializer(), matchValue)
                            seen1 = seen1 or 1024
                        }
                        43 -> {
                            meta = input.decodeBooleanElement(descriptor, 43)
                            seen1 = seen1 or 2048
                        }
                        44 -> {
                            name = input.decodeNullableSerializableElement(descriptor, 44, String.serializer(), name)
                            seen1 = seen1 or 4096
                        }
                        45 -> {
                            nameAlt = input.decodeNullableSerializableElement(descriptor, 45, String.serializer(), nameAlt)
                            seen1 = seen1 or 8192
                        }
                        46 -> {
                            pCls = input.decodeIntElement(descriptor, 46)
                            seen1 = seen1 or 16384
                        }
                        47 -> {
                            // The decoded value lands in the poolId local and later fills _poolId,
                            // not the delegated property.
                            poolId = input.decodeNullableSerializableElement(descriptor, 47, String.serializer(), poolId)
                            seen1 = seen1 or 32768
                        }
                        48 -> {
                            prvX = input.decodeNullableSerializableElement(descriptor, 48, Int.serializer(), prvX)
                            seen1 = seen1 or 0x10000
                        }
                        49 -> {
                            // Enum elements use the non-nullable call with the cached enum
                            // serializer and cast the result back from Any.
                            state = input.decodeSerializableElement(descriptor, 49, cached[49]!!, state) as HCILocationState
                            seen1 = seen1 or 0x20000
                        }
                        50 -> {
                            type = input.decodeSerializableElement(descriptor, 50, cached[50]!!, type) as HCILocationType
                            seen1 = seen1 or 0x40000
                        }
                        51 -> {
                            tzId = input.decodeNullableSerializableElement(descriptor, 51, String.serializer(), tzId)
                            seen1 = seen1 or 0x80000
                        }
                        52 -> {
                            // vm is decoded through the nullable call with the cached non-nullable
                            // serializer, and the cast keeps the nullable type.
                            vm = input.decodeNullableSerializableElement(descriptor, 52, cached[52]!!, vm) as HCILocationVm?
                            seen1 = seen1 or 0x100000
                        }
                        53 -> {
                            wt = input.decodeIntElement(descriptor, 53)
                            // Bit 0x200000, bit 21, is the last bit of seen1 in use.
                            seen1 = seen1 or 0x200000
                        }
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                }
            } else {
                // Sequential path: null is passed as previousValue because each element is read
                // exactly once.
                altNameL = input.decodeSerializableElement(descriptor, 0, cached[0]!!, null) as List<String>
                childLocL = input.decodeSerializableElement(descriptor, 1, ListSerializer(LocationSerializer), null)
                countryCodeL = input.decodeSerializableElement(descriptor, 2, cached[2]!!, null) as List<String>
                crd = input.decodeNullableSerializableElement(descriptor, 3, HCICoord.serializer(), null)
                dirRefL = input.decodeSerializableElement(descriptor, 4, cached[4]!!, null) as List<Int>
                entryLocL = input.decodeSerializableElement(descriptor, 5, cached[5]!!, null) as List<Int>
                extContL = input.decodeSerializableElement(descriptor, 6, cached[6]!!, null) as List<HCIExternalContent>
                globalIdL = input.decodeSerializableElement(descriptor, 7, cached[7]!!, null) as List<HCIGlobalId>
                gridL = input.decodeSerializableElement(descriptor, 8, cached[8]!!, null) as List<HCIGrid>
                mcpData = input.decodeNullableSerializableElement(descriptor, 9, HCIMcpData.serializer(), null)
                msgL = input.decodeSerializableElement(descriptor, 10, cached[10]!!, null) as List<HCIMessage>
                nameFormatted = input.decodeNullableSerializableElement(descriptor, 11, HCINameFormatted.serializer(), null)
                nameTranslationL = input.decodeSerializableElement(descriptor, 12, cached[12]!!, null) as List<HCINameTranslation>
                ovwTrfRefL = input.decodeSerializableElement(descriptor, 13, cached[13]!!, null) as List<HCIOvwTrfRef>
                pRefL = input.decodeSerializableElement(descriptor, 14, cached[14]!!, null) as List<Int>
                pSERefL = input.decodeSerializableElement(descriptor, 15, cached[15]!!, null) as List<Int>
                rRefL = input.decodeSerializableElement(descriptor, 16, cached[16]!!, null) as List<Int>
                routeL = input.decodeSerializableElement(descriptor, 17, cached[17]!!, null) as List<HCIRoute>
                stopLocL = input.decodeSerializableElement(descriptor, 18, cached[18]!!, null) as List<Int>
                trfRes = input.decodeNullableSerializableElement(descriptor, 19, HCITariffResult.serializer(), null)
                userL = input.decodeSerializableElement(descriptor, 20, cached[20]!!, null) as List<HCIUser>
                weatherInfos = input.decodeSerializableElement(descriptor, 21, cached[21]!!, null) as List<HCIWeatherInfo>
                tzOffset = input.decodeNullableSerializableElement(descriptor, 22, Int.serializer(), null)
                chgTime = input.decodeNullableSerializableElement(descriptor, 23, String.serializer(), null)
                defName = input.decodeNullableSerializableElement(descriptor, 24, String.serializer(), null)
                descr = input.decodeNullableSerializableElement(descriptor, 25, String.serializer(), null)
                dist = input.decodeNullableSerializableElement(descriptor, 26, Int.serializer(), null)
                dur = input.decodeIntElement(descriptor, 27)
                entry = input.decodeBooleanElement(descriptor, 28)
                eteId = input.decodeNullableSerializableElement(descriptor, 29, String.serializer(), null)
                extId = input.decodeNullableSerializableElement(descriptor, 30, String.serializer(), null)
                icoX = input.decodeNullableSerializableElement(descriptor, 31, Int.serializer(), null)
                isFavrbl = input.decodeBooleanElement(descriptor, 32)
                isHstrbl = input.decodeBooleanElement(descriptor, 33)
                isMainMast = input.decodeBooleanElement(descriptor, 34)
                isPref = input.decodeBooleanElement(descriptor, 35)
                isRoutable = input.decodeBooleanElement(descriptor, 36)
                isSelectable = input.decodeBooleanElement(descriptor, 37)
                lid = input.decodeNullableSerializableElement(descriptor, 38, String.serializer(), null)
                mMastLocX = input.decodeNullableSerializableElement(descriptor, 39, Int.serializer(), null)
                mapDtlCntStyX = input.decodeNullableSerializableElement(descriptor, 40, Int.serializer(), null)
                mapMrkCntStyX = input.decodeNullableSerializableElement(descriptor, 41, Int.serializer(), null)
                matchValue = input.decodeNullableSerializableElement(descriptor, 42, Int.serializer(), null)
                meta = input.decodeBooleanElement(descriptor, 43)
                name = input.decodeNullableSerializableElement(descriptor, 44, String.serializer(), null)
                nameAlt = input.decodeNullableSerializableElement(descriptor, 45, String.serializer(), null)
                pCls = input.decodeIntElement(descriptor, 46)
                poolId = input.decodeNullableSerializableElement(descriptor, 47, String.serializer(), null)
                prvX = input.decodeNullableSerializableElement(descriptor, 48, Int.serializer(), null)
                state = input.decodeSerializableElement(descriptor, 49, cached[49]!!, null) as HCILocationState
                type = input.decodeSerializableElement(descriptor, 50, cached[50]!!, null) as HCILocationType
                tzId = input.decodeNullableSerializableElement(descriptor, 51, String.serializer(), null)
                vm = input.decodeNullableSerializableElement(descriptor, 52, cached[52]!!, null) as HCILocationVm?
                wt = input.decodeIntElement(descriptor, 53)
                // -1 has all 32 bits set, so elements 0 to 31 all count as seen.
                seen0 = -1
                // 4194303 is 0x3FFFFF, the low 22 bits, marking elements 32 to 53 as seen; with
                // both masks full, the mask constructor takes every decoded value and applies no
                // defaults.
                seen1 = 4194303
            }
            // Closes the structure opened above; it runs after both paths and before the object is
            // built.
            input.endStructure(descriptor)
            // Arguments go by position and must follow the mask constructor's parameter order,
            // which is the descriptor order with the two masks first.
            return HCILocation(seen0, seen1, altNameL, childLocL, countryCodeL, crd, dirRefL, entryLocL, extContL, globalIdL, gridL, mcpData, msgL, nameFormatted, nameTranslationL, ovwTrfRefL, pRefL, pSERefL, rRefL, routeL, stopLocL, trfRes, userL, weatherInfos, tzOffset, chgTime, defName, descr, dist, dur, entry, eteId, extId, icoX, isFavrbl, isHstrbl, isMainMast, isPref, isRoutable, isSelectable, lid, mMastLocX, mapDtlCntStyX, mapMrkCntStyX, matchValue, meta, name, nameAlt, pCls, poolId, prvX, state, type, tzId, vm, wt)
        }

        /**
         * Writes value as one structure: opens it with the descriptor, lets writeSelf emit the
         * non-default elements, then closes it.
         */
        override fun serialize(encoder: Encoder, value: HCILocation) {
            @Suppress("NAME_SHADOWING") val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            // writeSelf lives in the companion, so it takes the location and the open encoder as
            // arguments rather than being called on value.
            HCILocation.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * HCILocation has no type parameters, so there are no type argument serializers to report.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

}
