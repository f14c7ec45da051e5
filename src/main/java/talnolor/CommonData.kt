/*
 * Holds a serializable set of shared lookup lists, one list per kind of entry, each defaulting to
 * empty. Most lists are plain constructor properties. The two structure-graph lists are instead
 * stored in private backing properties that keep their public wire names through SerialName. They
 * are then exposed as read-only delegated properties built by PropertyDelegates.create, which
 * receives a reference to each backing property.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor property has an emptyList default, so kotlinx.serialization treats each list
 * as optional: a key missing from the input decodes to an empty list instead of failing. Private
 * properties with backing fields are still encoded and decoded, even though no accessor for them
 * appears here.
 */
@Serializable
public class CommonData(
    public var cFltrL: List<CommonFilter> = emptyList(),
    public var cntStyleL: List<ContentStyle> = emptyList(),
    private var dirL: List<Direction> = emptyList(),
    private var elmL: List<Element> = emptyList(),
    public var evtL: List<HCIEvent> = emptyList(),
    public var extContL: List<ExternalContent> = emptyList(),
    private var gTagL: List<String> = emptyList(),
    public var geoDataL: List<GeoData> = emptyList(),
    public var graphL: List<Graph> = emptyList(),
    public var himL: List<HimMessage> = emptyList(),
    private var himMsgCatL: List<HimMessageCategory> = emptyList(),
    private var himMsgEdgeL: List<HimMessageEdge> = emptyList(),
    private var himMsgEventL: List<HimMessageEvent> = emptyList(),
    private var himMsgRegionL: List<HimMessageRegion> = emptyList(),
    public var icoL: List<Icon> = emptyList(),
    public var lDrawStyleL: List<LineDrawStyle> = emptyList(),
    public var locL: List<HCILocation> = emptyList(),
    public var mapLayerL: List<MapLayer> = emptyList(),
    public var netMapL: List<NetworkMap> = emptyList(),
    public var opL: List<Operator> = emptyList(),
    public var polyL: List<Polyline> = emptyList(),
    public var prodL: List<Product> = emptyList(),
    private var prvL: List<Provider> = emptyList(),
    public var remL: List<Remark> = emptyList(),
    public var reqLocL: List<RequestLocation> = emptyList(),
    private var rtSrcL: List<RealtimeSource> = emptyList(),
    private var stcCarL: List<StcCar> = emptyList(),
    private var stcGrpL: List<StcGroup> = emptyList(),
    private var stcLiL: List<StcLine> = emptyList(),
    private var stcLiOrL: List<StcLine> = emptyList(),
    private var stcOL: List<StcObject> = emptyList(),
    @SerialName("structGraphEdgeL") private var _structGraphEdgeL: List<StructGraphEdge> = emptyList(),
    @SerialName("structGraphNodeL") private var _structGraphNodeL: List<StructGraphNode> = emptyList(),
    public var subGraphL: List<SubGraph> = emptyList(),
    private var tcctL: List<TcctEntry> = emptyList(),
    private var tcgL: List<TcgEntry> = emptyList(),
    private var tcocL: List<TcocEntry> = emptyList(),
    private var tcpdL: List<TcpdEntry> = emptyList(),
    private var tctcL: List<TctcEntry> = emptyList(),
    private var timeStyleL: List<TimeStyle> = emptyList(),
    public var trffMsgL: List<TrafficMessage> = emptyList(),
    private var txtInstL: List<TextInstruction> = emptyList(),
    public var urlL: List<UrlEntry> = emptyList(),
    public var viewL: List<ViewItem> = emptyList(),
) {

    // Delegated views of the serialized structure graph lists
    public val structGraphEdgeL: List<StructGraphEdge> by PropertyDelegates.create(this::_structGraphEdgeL, emptyList<StructGraphEdge>(), "SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4")

    // Built like structGraphEdgeL. The delegate gets the private node list by reference, an empty
    // default of the node type and the same four tag strings, so any change to those tags should
    // be made in both properties.
    public val structGraphNodeL: List<StructGraphNode> by PropertyDelegates.create(this::_structGraphNodeL, emptyList<StructGraphNode>(), "SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4")
}
