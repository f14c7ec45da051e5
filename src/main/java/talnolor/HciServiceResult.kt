/*
 * Gives one service result 36 optional elements, made up of lists, nullable objects, nullable
 * strings and one EncType, and converts it to and from any kotlinx.serialization format through
 * the custom Serializer object. The file-level opt-in and suppression let this code use the
 * internal classes from kotlinx.serialization.internal that it imports. Encoding goes serialize,
 * then writeSelf, which skips elements still at their defaults. Decoding reads elements either in
 * fixed order or by index, then rebuilds defaults for anything absent. The element order in the
 * descriptor, the serializers array, childSerializers, writeSelf, both decode branches and the
 * constructor call must all use the same indices, 0 through 35.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Binds this class to the nested Serializer object, so formats use it instead of a default
 * serializer for this type. Each constructor default here must match two other places. The first
 * is the comparison that writeSelf uses to skip an element. The second is the fallback that
 * deserialize applies when the element is absent. For lists that default is an empty list, for
 * objects and strings it is null, and for enc it is EncType.UNKNOWN.
 */
@Serializable(with = HciServiceResult.Serializer::class)
class HciServiceResult(
    private val cFilterActionL: List<CFilterAction> = listOf(),
    val cFltrRefL: List<Int> = listOf(),
    val common: CommonData? = null,
    val conGrpSettings: ConGrpSettings? = null,
    val contentStyleTplL: List<ContentStyleTpl> = listOf(),
    private val euspRegL: List<EuspReg> = listOf(),
    val eventGroupL: List<HCIEventGroup> = listOf(),
    private val groupL: Group? = null,
    private val it: List<String> = listOf(),
    private val jnyRemarkL: List<Int> = listOf(),
    val mapLayerConfL: List<MapLayerConf> = listOf(),
    private val msps: List<Msp> = listOf(),
    val netMapGrpL: List<NetMapGrp> = listOf(),
    val newsFeed: NewsFeed? = null,
    private val opL: List<Op> = listOf(),
    private val poolInfoL: List<PoolInfo> = listOf(),
    val propL: List<Prop> = listOf(),
    private val regL: List<Reg> = listOf(),
    private val reqParamGrpL: List<ReqParamGrp> = listOf(),
    private val rtSources: List<RtSource> = listOf(),
    private val serverInfo: ServerInfo? = null,
    private val techMsgL: List<String> = listOf(),
    private val weatherConfig: HciWeatherConfig? = null,
    private val appHintFtr: String? = null,
    private val atRes: String? = null,
    private val clientVersion: String? = null,

    private val enc: EncType = EncType.UNKNOWN,

    private val enrichmentProxyInfo: String? = null,
    private val fpB: String? = null,
    private val fpE: String? = null,
    private val hciVersion: String? = null,
    private val planrtTS: String? = null,
    private val raaInfo: String? = null,
    private val sD: String? = null,
    private val sT: String? = null,
    private val serverVersion: String? = null
) : ServiceResult() {
    // The companion holds state shared by encoding and decoding. This is the serializers table and
    // writeSelf. Because the companion sits inside the class, it can read the private constructor
    // properties.
    companion object {
        /**
         * Element serializers by index; null where the element's serializer is given inline.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val serializers: Array<KSerializer<Any?>?> = arrayOf<KSerializer<*>?>(
            ListSerializer(CFilterAction.serializer()),
            ListSerializer(IntSerializer),
            null,
            null,
            ListSerializer(ContentStyleTpl.serializer()),
            ListSerializer(EuspReg.serializer()),
            ListSerializer(HCIEventGroup.serializer()),
            null,
            ListSerializer(StringSerializer),
            ListSerializer(IntSerializer),
            ListSerializer(MapLayerConf.serializer()),
            ListSerializer(Msp.serializer()),
            ListSerializer(NetMapGrp.serializer()),
            null,
            ListSerializer(Op.serializer()),
            ListSerializer(PoolInfo.serializer()),
            ListSerializer(Prop.serializer()),
            ListSerializer(Reg.serializer()),
            ListSerializer(ReqParamGrp.serializer()),
            ListSerializer(RtSource.serializer()),
            null,
            ListSerializer(StringSerializer),
            null,
            null,
            null,
            null,
            EncType.serializer(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        ) as Array<KSerializer<Any?>?>

        /**
         * Writes every element that differs from its default, or every element if the format asks for defaults.
         */
        @JvmStatic
        fun writeSelf(self: HciServiceResult, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Each block follows the same rule. The element is written when the format asks for
            // defaults, or when the value differs from its constructor default. For example, with
            // JSON and encodeDefaults off, a result whose only non-default value is hciVersion
            // writes just that one key. Lists are compared with equals, so any empty list counts
            // as the default and is omitted.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.cFilterActionL != listOf<CFilterAction>()) {
                // The table entry is cast to KSerializer<Any?>, so the list is passed without a
                // cast. The !! holds because slot 0 is filled in the table.
                output.encodeSerializableElement(
                    serialDesc,
                    0,
                    HciServiceResult.serializers[0]!!,
                    self.cFilterActionL
                )
            }
            // Index 1 is the list of Int. An empty list is skipped here, and when decoding, an
            // absent element comes back as an empty list again. So the round trip keeps the value.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.cFltrRefL != listOf<Int>()) {
                output.encodeSerializableElement(serialDesc, 1, HciServiceResult.serializers[1]!!, self.cFltrRefL)
            }
            // Nullable object elements use their own serializer directly rather than a table
            // entry, which is why slot 2 in serializers is null. A null value is written only when
            // defaults are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.common != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, CommonData.serializer(), self.common)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.conGrpSettings != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    3,
                    ConGrpSettings.serializer(),
                    self.conGrpSettings
                )
            }
            // This is index 4. The same default check applies: only a non-empty list is written
            // unless defaults are forced.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.contentStyleTplL != listOf<ContentStyleTpl>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    4,
                    HciServiceResult.serializers[4]!!,
                    self.contentStyleTplL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.euspRegL != listOf<EuspReg>()) {
                output.encodeSerializableElement(serialDesc, 5, HciServiceResult.serializers[5]!!, self.euspRegL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.eventGroupL != listOf<HCIEventGroup>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    6,
                    HciServiceResult.serializers[6]!!,
                    self.eventGroupL
                )
            }
            // groupL is a single nullable Group, not a list, so it is checked against null and
            // encoded through Group.serializer(), like the other object elements.
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.groupL != null) {
                output.encodeNullableSerializableElement(serialDesc, 7, Group.serializer(), self.groupL)
            }
            // Element 8 holds strings and uses the String list serializer from slot 8. It follows
            // the same empty-list default.
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.it != listOf<String>()) {
                output.encodeSerializableElement(serialDesc, 8, HciServiceResult.serializers[8]!!, self.it)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 9) || self.jnyRemarkL != listOf<Int>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    9,
                    HciServiceResult.serializers[9]!!,
                    self.jnyRemarkL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 10) || self.mapLayerConfL != listOf<MapLayerConf>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    10,
                    HciServiceResult.serializers[10]!!,
                    self.mapLayerConfL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 11) || self.msps != listOf<Msp>()) {
                output.encodeSerializableElement(serialDesc, 11, HciServiceResult.serializers[11]!!, self.msps)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 12) || self.netMapGrpL != listOf<NetMapGrp>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    12,
                    HciServiceResult.serializers[12]!!,
                    self.netMapGrpL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 13) || self.newsFeed != null) {
                output.encodeNullableSerializableElement(serialDesc, 13, NewsFeed.serializer(), self.newsFeed)
            }
            // opL is private but still reachable here through self. The check and encoding match
            // the other list elements.
            if (output.shouldEncodeElementDefault(serialDesc, 14) || self.opL != listOf<Op>()) {
                output.encodeSerializableElement(serialDesc, 14, HciServiceResult.serializers[14]!!, self.opL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 15) || self.poolInfoL != listOf<PoolInfo>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    15,
                    HciServiceResult.serializers[15]!!,
                    self.poolInfoL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 16) || self.propL != listOf<Prop>()) {
                output.encodeSerializableElement(serialDesc, 16, HciServiceResult.serializers[16]!!, self.propL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 17) || self.regL != listOf<Reg>()) {
                output.encodeSerializableElement(serialDesc, 17, HciServiceResult.serializers[17]!!, self.regL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 18) || self.reqParamGrpL != listOf<ReqParamGrp>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    18,
                    HciServiceResult.serializers[18]!!,
                    self.reqParamGrpL
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 19) || self.rtSources != listOf<RtSource>()) {
                output.encodeSerializableElement(
                    serialDesc,
                    19,
                    HciServiceResult.serializers[19]!!,
                    self.rtSources
                )
            }
            // serverInfo is encoded as a nullable element with ServerInfo.serializer(). Slot 20 in
            // the table is null for that reason.
            if (output.shouldEncodeElementDefault(serialDesc, 20) || self.serverInfo != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    20,
                    ServerInfo.serializer(),
                    self.serverInfo
                )
            }
            // techMsgL shares its serializer kind with element 8. Both slots 8 and 21 hold a
            // String list serializer, and each is used only at its own index.
            if (output.shouldEncodeElementDefault(serialDesc, 21) || self.techMsgL != listOf<String>()) {
                output.encodeSerializableElement(serialDesc, 21, HciServiceResult.serializers[21]!!, self.techMsgL)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 22) || self.weatherConfig != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    22,
                    HciWeatherConfig.serializer(),
                    self.weatherConfig
                )
            }
            // From index 23 on, most elements are nullable strings encoded with StringSerializer.
            // They are written only when non-null, or when the format requests defaults.
            if (output.shouldEncodeElementDefault(serialDesc, 23) || self.appHintFtr != null) {
                output.encodeNullableSerializableElement(serialDesc, 23, StringSerializer, self.appHintFtr)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 24) || self.atRes != null) {
                output.encodeNullableSerializableElement(serialDesc, 24, StringSerializer, self.atRes)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 25) || self.clientVersion != null) {
                output.encodeNullableSerializableElement(serialDesc, 25, StringSerializer, self.clientVersion)
            }
            // enc is the only non-nullable, non-list scalar. Its default is EncType.UNKNOWN, so a
            // value of UNKNOWN is left out unless defaults are forced. Decoding turns an absent
            // enc back into UNKNOWN.
            if (output.shouldEncodeElementDefault(serialDesc, 26) || self.enc != EncType.UNKNOWN) {
                output.encodeSerializableElement(serialDesc, 26, HciServiceResult.serializers[26]!!, self.enc)
            }
            // Index 27 sits after enc. The indices continue in declaration order, so inserting a
            // new element in the middle would shift every later index in all the parallel lists.
            if (output.shouldEncodeElementDefault(serialDesc, 27) || self.enrichmentProxyInfo != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    27,
                    StringSerializer,
                    self.enrichmentProxyInfo
                )
            }
            if (output.shouldEncodeElementDefault(serialDesc, 28) || self.fpB != null) {
                output.encodeNullableSerializableElement(serialDesc, 28, StringSerializer, self.fpB)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 29) || self.fpE != null) {
                output.encodeNullableSerializableElement(serialDesc, 29, StringSerializer, self.fpE)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 30) || self.hciVersion != null) {
                output.encodeNullableSerializableElement(serialDesc, 30, StringSerializer, self.hciVersion)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 31) || self.planrtTS != null) {
                output.encodeNullableSerializableElement(serialDesc, 31, StringSerializer, self.planrtTS)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 32) || self.raaInfo != null) {
                output.encodeNullableSerializableElement(serialDesc, 32, StringSerializer, self.raaInfo)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 33) || self.sD != null) {
                output.encodeNullableSerializableElement(serialDesc, 33, StringSerializer, self.sD)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 34) || self.sT != null) {
                output.encodeNullableSerializableElement(serialDesc, 34, StringSerializer, self.sT)
            }
            // This is the last element, index 35. Index 35 is also the highest valid index in the
            // descriptor's element count of 36.
            if (output.shouldEncodeElementDefault(serialDesc, 35) || self.serverVersion != null) {
                output.encodeNullableSerializableElement(serialDesc, 35, StringSerializer, self.serverVersion)
            }
        }
    }

    // The Serializer object ties together the descriptor, the child serializers, decoding and
    // encoding. It implements GeneratedSerializer, so PluginGeneratedSerialDescriptor can ask it
    // for child serializers when building element descriptors.
    object Serializer : GeneratedSerializer<HciServiceResult> {
        /**
         * The element count of 36 must equal the number of addElement calls below. The object
         * passes itself so the descriptor can reach childSerializers.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceResult_ServerInfo", this, 36).apply {
                // The order of these calls assigns indices, and this first call is index 0.
                // Passing true marks each element optional. Formats that consult that flag then
                // accept its absence, and deserialize fills in the default.
                addElement("cFilterActionL", true)
                addElement("cFltrRefL", true)
                addElement("common", true)
                addElement("conGrpSettings", true)
                addElement("contentStyleTplL", true)
                addElement("euspRegL", true)
                addElement("eventGroupL", true)
                addElement("groupL", true)
                addElement("it", true)
                addElement("jnyRemarkL", true)
                addElement("mapLayerConfL", true)
                addElement("msps", true)
                addElement("netMapGrpL", true)
                addElement("newsFeed", true)
                addElement("opL", true)
                addElement("poolInfoL", true)
                addElement("propL", true)
                addElement("regL", true)
                addElement("reqParamGrpL", true)
                addElement("rtSources", true)
                addElement("serverInfo", true)
                addElement("techMsgL", true)
                addElement("weatherConfig", true)
                addElement("appHintFtr", true)
                addElement("atRes", true)
                addElement("clientVersion", true)
                // Element 26 is enc. Its position must stay matched with slot 26 of serializers
                // and with branch 26 in deserialize.
                addElement("enc", true)
                addElement("enrichmentProxyInfo", true)
                addElement("fpB", true)
                addElement("fpE", true)
                addElement("hciVersion", true)
                addElement("planrtTS", true)
                addElement("raaInfo", true)
                addElement("sD", true)
                addElement("sT", true)
                // This is index 35, the final element. Any element added later must be appended
                // here and also to the table, childSerializers, writeSelf and deserialize.
                addElement("serverVersion", true)
            }

        /**
         * The serializers are returned in descriptor order, one per element. Lists reuse the table
         * entries. Object and string elements are wrapped with .nullable so their descriptors
         * report that null is allowed.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            HciServiceResult.serializers[0]!!,
            HciServiceResult.serializers[1]!!,
            CommonData.serializer().nullable,
            ConGrpSettings.serializer().nullable,
            HciServiceResult.serializers[4]!!,
            HciServiceResult.serializers[5]!!,
            HciServiceResult.serializers[6]!!,
            Group.serializer().nullable,
            HciServiceResult.serializers[8]!!,
            HciServiceResult.serializers[9]!!,
            HciServiceResult.serializers[10]!!,
            HciServiceResult.serializers[11]!!,
            HciServiceResult.serializers[12]!!,
            NewsFeed.serializer().nullable,
            HciServiceResult.serializers[14]!!,
            HciServiceResult.serializers[15]!!,
            HciServiceResult.serializers[16]!!,
            HciServiceResult.serializers[17]!!,
            HciServiceResult.serializers[18]!!,
            HciServiceResult.serializers[19]!!,
            ServerInfo.serializer().nullable,
            HciServiceResult.serializers[21]!!,
            HciWeatherConfig.serializer().nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            HciServiceResult.serializers[26]!!,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )

        /**
         * Decoding rebuilds a result from one structure. Every element starts unset as null, is
         * filled as the format supplies it, and then receives its constructor default if it never
         * appeared.
         */
        override fun deserialize(decoder: Decoder): HciServiceResult {
            // Holds the descriptor in a local so that every element call passes the same
            // descriptor it was opened with.
            val serialDesc = descriptor
            // Opens the structure; everything after this reads through dec until endStructure.
            val dec = decoder.beginStructure(descriptor)
            // The null initial values mean "not seen yet". For list and enc elements, this lets
            // the final ?: tell an absent element apart from a decoded one.
            var cFilterActionLDecoded: List<CFilterAction>? = null
            var cFltrRefLDecoded: List<Int>? = null
            var commonDecoded: CommonData? = null
            var conGrpSettingsDecoded: ConGrpSettings? = null
            var contentStyleTplLDecoded: List<ContentStyleTpl>? = null
            var euspRegLDecoded: List<EuspReg>? = null
            var eventGroupLDecoded: List<HCIEventGroup>? = null
            var groupLDecoded: Group? = null
            var itDecoded: List<String>? = null
            var jnyRemarkLDecoded: List<Int>? = null
            var mapLayerConfLDecoded: List<MapLayerConf>? = null
            var mspsDecoded: List<Msp>? = null
            var netMapGrpLDecoded: List<NetMapGrp>? = null
            var newsFeedDecoded: NewsFeed? = null
            var opLDecoded: List<Op>? = null
            var poolInfoLDecoded: List<PoolInfo>? = null
            var propLDecoded: List<Prop>? = null
            var regLDecoded: List<Reg>? = null
            var reqParamGrpLDecoded: List<ReqParamGrp>? = null
            var rtSourcesDecoded: List<RtSource>? = null
            var serverInfoDecoded: ServerInfo? = null
            var techMsgLDecoded: List<String>? = null
            var weatherConfigDecoded: HciWeatherConfig? = null
            var appHintFtrDecoded: String? = null
            var atResDecoded: String? = null
            var clientVersionDecoded: String? = null
            // enc is non-nullable in the class but nullable here, so its absence can be detected.
            // It becomes EncType.UNKNOWN at construction.
            var encDecoded: EncType? = null
            var enrichmentProxyInfoDecoded: String? = null
            var fpBDecoded: String? = null
            var fpEDecoded: String? = null
            var hciVersionDecoded: String? = null
            var planrtTSDecoded: String? = null
            var raaInfoDecoded: String? = null
            var sDDecoded: String? = null
            var sTDecoded: String? = null
            var serverVersionDecoded: String? = null
            // A format that returns true guarantees that it delivers every element in index order.
            // So this branch reads indices 0 to 35 one after another, with no index lookup and no
            // previous values.
            if (dec.decodeSequentially()) {
                // The table entry returns Any?, so the result is cast back. The generic element
                // type is not checked at runtime. Correctness rests on slot 0 being the
                // CFilterAction list serializer.
                cFilterActionLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    0,
                    HciServiceResult.serializers[0]!!,
                    null
                ) as List<CFilterAction>?
                cFltrRefLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    1,
                    HciServiceResult.serializers[1]!!,
                    null
                ) as List<Int>?
                commonDecoded = dec.decodeNullableSerializableElement(serialDesc, 2, CommonData.serializer(), null)
                // Nullable elements need no cast, because the typed serializer is passed in
                // directly.
                conGrpSettingsDecoded = dec.decodeNullableSerializableElement(
                    serialDesc,
                    3,
                    ConGrpSettings.serializer(),
                    null
                )
                contentStyleTplLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    4,
                    HciServiceResult.serializers[4]!!,
                    null
                ) as List<ContentStyleTpl>?
                euspRegLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    5,
                    HciServiceResult.serializers[5]!!,
                    null
                ) as List<EuspReg>?
                eventGroupLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    6,
                    HciServiceResult.serializers[6]!!,
                    null
                ) as List<HCIEventGroup>?
                groupLDecoded = dec.decodeNullableSerializableElement(serialDesc, 7, Group.serializer(), null)
                // The cast to List<String>? depends on slot 8 holding the String list serializer.
                // A wrong slot would only fail later, when an element is read.
                itDecoded = dec.decodeSerializableElement(serialDesc, 8, HciServiceResult.serializers[8]!!, null) as List<String>?
                jnyRemarkLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    9,
                    HciServiceResult.serializers[9]!!,
                    null
                ) as List<Int>?
                mapLayerConfLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    10,
                    HciServiceResult.serializers[10]!!,
                    null
                ) as List<MapLayerConf>?
                mspsDecoded = dec.decodeSerializableElement(serialDesc, 11, HciServiceResult.serializers[11]!!, null) as List<Msp>?
                netMapGrpLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    12,
                    HciServiceResult.serializers[12]!!,
                    null
                ) as List<NetMapGrp>?
                newsFeedDecoded = dec.decodeNullableSerializableElement(serialDesc, 13, NewsFeed.serializer(), null)
                opLDecoded = dec.decodeSerializableElement(serialDesc, 14, HciServiceResult.serializers[14]!!, null) as List<Op>?
                poolInfoLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    15,
                    HciServiceResult.serializers[15]!!,
                    null
                ) as List<PoolInfo>?
                propLDecoded = dec.decodeSerializableElement(serialDesc, 16, HciServiceResult.serializers[16]!!, null) as List<Prop>?
                regLDecoded = dec.decodeSerializableElement(serialDesc, 17, HciServiceResult.serializers[17]!!, null) as List<Reg>?
                reqParamGrpLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    18,
                    HciServiceResult.serializers[18]!!,
                    null
                ) as List<ReqParamGrp>?
                rtSourcesDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    19,
                    HciServiceResult.serializers[19]!!,
                    null
                ) as List<RtSource>?
                serverInfoDecoded = dec.decodeNullableSerializableElement(
                    serialDesc,
                    20,
                    ServerInfo.serializer(),
                    null
                )
                techMsgLDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    21,
                    HciServiceResult.serializers[21]!!,
                    null
                ) as List<String>?
                weatherConfigDecoded = dec.decodeNullableSerializableElement(
                    serialDesc,
                    22,
                    HciWeatherConfig.serializer(),
                    null
                )
                // String elements from 23 on are read with the nullable element call. A null in
                // the input simply leaves the field null.
                appHintFtrDecoded = dec.decodeNullableSerializableElement(serialDesc, 23, StringSerializer, null)
                atResDecoded = dec.decodeNullableSerializableElement(serialDesc, 24, StringSerializer, null)
                clientVersionDecoded = dec.decodeNullableSerializableElement(serialDesc, 25, StringSerializer, null)
                // enc is read through slot 26 and cast back to EncType. Any validation of the enum
                // name is done by EncType.serializer().
                encDecoded = dec.decodeSerializableElement(
                    serialDesc,
                    26,
                    HciServiceResult.serializers[26]!!,
                    null
                ) as EncType?
                enrichmentProxyInfoDecoded = dec.decodeNullableSerializableElement(
                    serialDesc,
                    27,
                    StringSerializer,
                    null
                )
                fpBDecoded = dec.decodeNullableSerializableElement(serialDesc, 28, StringSerializer, null)
                fpEDecoded = dec.decodeNullableSerializableElement(serialDesc, 29, StringSerializer, null)
                hciVersionDecoded = dec.decodeNullableSerializableElement(serialDesc, 30, StringSerializer, null)
                planrtTSDecoded = dec.decodeNullableSerializableElement(serialDesc, 31, StringSerializer, null)
                raaInfoDecoded = dec.decodeNullableSerializableElement(serialDesc, 32, StringSerializer, null)
                sDDecoded = dec.decodeNullableSerializableElement(serialDesc, 33, StringSerializer, null)
                sTDecoded = dec.decodeNullableSerializableElement(serialDesc, 34, StringSerializer, null)
                // This is the last sequential read, index 35. The sequential path reads exactly 36
                // elements before closing.
                serverVersionDecoded = dec.decodeNullableSerializableElement(serialDesc, 35, StringSerializer, null)
            } else {
                // In the index-driven path, the format reports which element comes next, in input
                // order. For example, JSON {"hciVersion":"a","propL":[]} yields 30, then 16, then
                // -1.
                loop@ while (true) {
                    // -1 is the library's done marker and ends the loop. An index the descriptor
                    // does not define falls to else and throws UnknownFieldException with that
                    // index.
                    when (val i = dec.decodeElementIndex(serialDesc)) {
                        -1 -> break@loop
                        // If a key appears again, its branch runs again and receives the value
                        // decoded so far as the previous value. How that is combined is left to
                        // the decoder and serializer.
                        0 -> cFilterActionLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            0,
                            HciServiceResult.serializers[0]!!,
                            cFilterActionLDecoded
                        ) as List<CFilterAction>?

                        1 -> cFltrRefLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            1,
                            HciServiceResult.serializers[1]!!,
                            cFltrRefLDecoded
                        ) as List<Int>?

                        2 -> commonDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            2,
                            CommonData.serializer(),
                            commonDecoded
                        )

                        // This is the same pattern for a nullable object: the value decoded so far
                        // is passed back, and the new result replaces the local.
                        3 -> conGrpSettingsDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            3,
                            ConGrpSettings.serializer(),
                            conGrpSettingsDecoded
                        )

                        4 -> contentStyleTplLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            4,
                            HciServiceResult.serializers[4]!!,
                            contentStyleTplLDecoded
                        ) as List<ContentStyleTpl>?

                        5 -> euspRegLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            5,
                            HciServiceResult.serializers[5]!!,
                            euspRegLDecoded
                        ) as List<EuspReg>?

                        6 -> eventGroupLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            6,
                            HciServiceResult.serializers[6]!!,
                            eventGroupLDecoded
                        ) as List<HCIEventGroup>?

                        7 -> groupLDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 7, Group.serializer(), groupLDecoded)

                        // Branch 8 must use slot 8; mixing up branches with the same type would
                        // compile but store data in the wrong field.
                        8 -> itDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            8,
                            HciServiceResult.serializers[8]!!,
                            itDecoded
                        ) as List<String>?

                        9 -> jnyRemarkLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            9,
                            HciServiceResult.serializers[9]!!,
                            jnyRemarkLDecoded
                        ) as List<Int>?

                        10 -> mapLayerConfLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            10,
                            HciServiceResult.serializers[10]!!,
                            mapLayerConfLDecoded
                        ) as List<MapLayerConf>?

                        11 -> mspsDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            11,
                            HciServiceResult.serializers[11]!!,
                            mspsDecoded
                        ) as List<Msp>?

                        12 -> netMapGrpLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            12,
                            HciServiceResult.serializers[12]!!,
                            netMapGrpLDecoded
                        ) as List<NetMapGrp>?

                        13 -> newsFeedDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 13, NewsFeed.serializer(), newsFeedDecoded)

                        14 -> opLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            14,
                            HciServiceResult.serializers[14]!!,
                            opLDecoded
                        ) as List<Op>?

                        15 -> poolInfoLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            15,
                            HciServiceResult.serializers[15]!!,
                            poolInfoLDecoded
                        ) as List<PoolInfo>?

                        16 -> propLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            16,
                            HciServiceResult.serializers[16]!!,
                            propLDecoded
                        ) as List<Prop>?

                        17 -> regLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            17,
                            HciServiceResult.serializers[17]!!,
                            regLDecoded
                        ) as List<Reg>?

                        18 -> reqParamGrpLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            18,
                            HciServiceResult.serializers[18]!!,
                            reqParamGrpLDecoded
                        ) as List<ReqParamGrp>?

                        19 -> rtSourcesDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            19,
                            HciServiceResult.serializers[19]!!,
                            rtSourcesDecoded
                        ) as List<RtSource>?

                        20 -> serverInfoDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            20,
                            ServerInfo.serializer(),
                            serverInfoDecoded
                        )

                        21 -> techMsgLDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            21,
                            HciServiceResult.serializers[21]!!,
                            techMsgLDecoded
                        ) as List<String>?

                        22 -> weatherConfigDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            22,
                            HciWeatherConfig.serializer(),
                            weatherConfigDecoded
                        )

                        // Nullable string branches pass the earlier value back as well, so a
                        // repeated key ends with the later decoded value.
                        23 -> appHintFtrDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            23,
                            StringSerializer,
                            appHintFtrDecoded
                        )

                        24 -> atResDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 24, StringSerializer, atResDecoded)

                        25 -> clientVersionDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            25,
                            StringSerializer,
                            clientVersionDecoded
                        )

                        // Branch 26 sets encDecoded. If enc never appears, the variable stays null
                        // and becomes UNKNOWN below.
                        26 -> encDecoded = dec.decodeSerializableElement(
                            serialDesc,
                            26,
                            HciServiceResult.serializers[26]!!,
                            encDecoded
                        ) as EncType?

                        27 -> enrichmentProxyInfoDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            27,
                            StringSerializer,
                            enrichmentProxyInfoDecoded
                        )

                        28 -> fpBDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 28, StringSerializer, fpBDecoded)

                        29 -> fpEDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 29, StringSerializer, fpEDecoded)

                        30 -> hciVersionDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 30, StringSerializer, hciVersionDecoded)

                        31 -> planrtTSDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 31, StringSerializer, planrtTSDecoded)

                        32 -> raaInfoDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 32, StringSerializer, raaInfoDecoded)

                        33 -> sDDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 33, StringSerializer, sDDecoded)

                        34 -> sTDecoded =
                            dec.decodeNullableSerializableElement(serialDesc, 34, StringSerializer, sTDecoded)

                        // This is the final branch, index 35. Any index above it reaches else.
                        35 -> serverVersionDecoded = dec.decodeNullableSerializableElement(
                            serialDesc,
                            35,
                            StringSerializer,
                            serverVersionDecoded
                        )

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // Closes the structure after either branch. Formats use this call to finish the
            // structure, for example by consuming JSON's closing brace, so a missing call would
            // leave the input out of place.
            dec.endStructure(serialDesc)
            // Arguments are positional and must follow the constructor order. Lists and enc get
            // their defaults through ?:, while nullable objects and strings stay null when absent.
            // With the JSON example above, the result has hciVersion "a", an empty propL, and
            // defaults everywhere else.
            return HciServiceResult(
                cFilterActionLDecoded ?: listOf(),
                cFltrRefLDecoded ?: listOf(),
                commonDecoded,
                conGrpSettingsDecoded,
                contentStyleTplLDecoded ?: listOf(),
                euspRegLDecoded ?: listOf(),
                eventGroupLDecoded ?: listOf(),
                groupLDecoded,
                itDecoded ?: listOf(),
                jnyRemarkLDecoded ?: listOf(),
                mapLayerConfLDecoded ?: listOf(),
                mspsDecoded ?: listOf(),
                netMapGrpLDecoded ?: listOf(),
                newsFeedDecoded,
                opLDecoded ?: listOf(),
                poolInfoLDecoded ?: listOf(),
                propLDecoded ?: listOf(),
                regLDecoded ?: listOf(),
                reqParamGrpLDecoded ?: listOf(),
                rtSourcesDecoded ?: listOf(),
                serverInfoDecoded,
                techMsgLDecoded ?: listOf(),
                weatherConfigDecoded,
                appHintFtrDecoded,
                atResDecoded,
                clientVersionDecoded,
                encDecoded ?: EncType.UNKNOWN,
                enrichmentProxyInfoDecoded,
                fpBDecoded,
                fpEDecoded,
                hciVersionDecoded,
                planrtTSDecoded,
                raaInfoDecoded,
                sDDecoded,
                sTDecoded,
                serverVersionDecoded
            )
        }

        /**
         * Encoding takes the same shape as decoding. It opens the structure, lets writeSelf decide
         * which elements to emit, then closes it.
         */
        override fun serialize(encoder: Encoder, value: HciServiceResult) {
            val serialDesc = descriptor
            // The same descriptor must be used for beginStructure, every element write and
            // endStructure.
            val output = encoder.beginStructure(serialDesc)
            // writeSelf reads the private fields directly and applies the default-skipping rule
            // for each of the 36 indices.
            HciServiceResult.writeSelf(value, output, serialDesc)
            // Ends the structure only after all elements have been written; calling it earlier
            // would leave later writes outside the structure.
            output.endStructure(serialDesc)
        }

        /**
         * The class has no type parameters, so this returns an empty array.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
    }
}
