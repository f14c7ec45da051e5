/*
 * Turns a server info reply into two app-side bundles. loadServerInfo sends one SERVER_INFO
 * request built from the caller's parameters. If the reply carries an HciServiceResult, it
 * converts the parts one after another. Product filters, properties, event groups, scoring
 * templates, map layers and news channels go into a TalnolorServerInfo. The trip search filter,
 * connection group settings and network map groups go into a ServerInfo. Most parts resolve icons,
 * URLs and map entries through references into the result's shared common section. The companion
 * load runs this for the starting activity and places the outcome in ServerInfoStore and
 * ProductFilterStore.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionScoring
import de.talnolor.data.ContentStyleTemplate
import de.talnolor.data.TalnolorServerInfo
import de.talnolor.data.MapLayer
import de.talnolor.data.MapLayerConfigs
import de.talnolor.data.MapLayerItem
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.data.ScoringEntry
import de.talnolor.data.ServerInfoBundle
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssLinkInfo
import de.talnolor.model.ConnectionGroupConfiguration
import de.talnolor.model.ConnectionGroupConfigurations
import de.talnolor.model.NetworkMap
import de.talnolor.model.NetworkMapGroup
import de.talnolor.model.SelectionGroupConfiguration
import de.talnolor.model.ServerInfo
import de.talnolor.model.TripSearchRequestFilter

import java.util.LinkedList

/**
 * The context is handed unchanged to BaseServerInfoLoader, whose request method performs the call
 * below.
 */
class ServerInfoLoader(context: LoaderContext?) : BaseServerInfoLoader(context) {

    /**
     * Returns null only when the reply's internal result is not an HciServiceResult. Otherwise
     * every part is built, with empty lists or null standing in for parts the reply lacks.
     */
    suspend fun loadServerInfo(params: ServerInfoRequest): ServerInfoBundle? {
        // Each request parameter is copied one to one into the config; only names is renamed, to
        // candidateNames.
        val requestConfig = ServerInfoRequestConfig(
            candidateNames = params.names,
            productGrouping = params.productGrouping,
            eventGroups = params.eventGroups,
            mapLayers = params.mapLayers,
            contentStyles = params.contentStyles,
            networkMaps = params.networkMaps,
            tripSearchOptions = params.tripSearchOptions,
            newsFeed = params.newsFeed
        )
        val response = request(requestConfig, ServiceMethod.SERVER_INFO)
        val internalResult = response.internalResult
        // Any other result type ends the load with null before any conversion runs.
        val result: HciServiceResult = if (internalResult is HciServiceResult) {
            internalResult
        } else {
            return null
        }
        val common = result.common
        val filterGroups = common?.cFltrL
        // Product filters need both the common section and its filter group list; if either is
        // missing, the list is empty.
        val productFilters: List<ProductFilter> =
            if (common != null && filterGroups != null) {
                // only the filter groups referenced by the result are offered
                val selectedGroups = filterGroups.filterIndexed { index, _ -> result.cFltrRefL.contains(index) }
                val filters = ArrayList<ProductFilter>(selectedGroups.size)
                for (group in selectedGroups) {
                    val groupName = group.name
                    val options = group.options
                    val filterOptions = ArrayList<ProductFilterOption>()
                    for (option in options) {
                        val optionName = option.name
                        var filterOption: ProductFilterOption? = null
                        // Options without a name are dropped. A named option gets empty text when
                        // it has no detail, and an icon only when its detail id matches an entry
                        // in the common icon list.
                        if (optionName != null) {
                            val text = option.detail?.text ?: ""
                            val icons = common.icoL
                            val iconData = CollectionUtils.findById(
                                icons,
                                option.detail?.id
                            )
                            var icon: Icon? = null
                            if (iconData != null) {
                                // This icon conversion receives the common section; the scoring
                                // icons further down are converted without it.
                                icon = IconConverter.convert(iconData, null, common)
                            }
                            val selected = option.selected
                            val fromValue = option.detail?.fromValue
                            val toValue = option.detail?.toValue
                            filterOption = ProductFilterOption(optionName, text, icon, selected, fromValue, toValue)
                        }
                        if (filterOption != null) {
                            filterOptions.add(filterOption)
                        }
                    }
                    // A group is kept even when all its options were dropped, which yields a
                    // filter with an empty option list.
                    filters.add(ProductFilter(groupName, filterOptions))
                }
                filters
            } else {
                emptyList()
            }
        // associateBy keeps the last value for a repeated key, so properties a=1 followed by a=2
        // leave a=2 in the map.
        val properties = result.propL.associateBy({ it.key }, { it.value })
        val eventGroups = result.eventGroupL
        val eventGroupInfos = ArrayList<EventGroupInfo>(eventGroups.size)
        for (eventGroup in eventGroups) {
            val eventCommon = result.common
            val name = eventGroup.name
            val id = eventGroup.id
            // Each event group's icon is found through icoX in the common icon list; a null common
            // section or no match leaves the icon name null.
            val iconData = CollectionUtils.findById(
                eventCommon?.icoL,
                eventGroup.icoX
            )
            val iconName = iconData?.iconResource
            eventGroupInfos.add(EventGroupInfo(name, id, iconName))
        }
        val eventGroupList = EventGroupList(eventGroupInfos)
        // An empty event group list yields null rather than an empty EventGroupList.
        val eventGroupListOrNull =
            if (result.eventGroupL.isNotEmpty()) eventGroupList else null
        val styleTemplates = result.contentStyleTplL
        val styleCommon = result.common
        val contentStyleTemplates = ArrayList<ContentStyleTemplate>(styleTemplates.size)
        for (styleTemplate in styleTemplates) {
            val name = styleTemplate.name
            val entries = styleTemplate.entries
            val scoringEntries = ArrayList<ScoringEntry>(entries.size)
            for (entry in entries) {
                val weight = entry.weight
                // These when blocks are expressions without else, so they must cover every value
                // of the source type; adding a value there requires a branch here.
                val displayStyle = when (entry.displayLevel) {
                    DisplayLevel.H -> DisplayStyle.HIDDEN
                    DisplayLevel.D -> DisplayStyle.DOT
                    DisplayLevel.S -> DisplayStyle.SMALL
                    DisplayLevel.N -> DisplayStyle.NORMAL
                    DisplayLevel.L -> DisplayStyle.LARGE
                }
                val productScope = when (entry.scopeType) {
                    ScopeType.NONE -> ProductScope.NONE
                    ScopeType.PROD -> ProductScope.PROD
                }
                val visibility = when (entry.visibilityType) {
                    VisibilityType.ALL -> Visibility.ALL
                    VisibilityType.KEY -> Visibility.KEY
                    VisibilityType.OFF -> Visibility.OFF
                }
                // A scoring entry with no matching icon reference, or a result without a common
                // section, gets a null icon.
                val iconData = CollectionUtils.findById(
                    styleCommon?.icoL,
                    entry.iconRef
                )
                var icon: Icon? = null
                if (iconData != null) {
                    icon = IconConverter.convert(iconData, null, null)
                }
                scoringEntries.add(ScoringEntry(weight, displayStyle, productScope, visibility, icon))
            }
            contentStyleTemplates.add(ContentStyleTemplate(name, scoringEntries))
        }
        // This is built even when there are no templates, so connectionScoring is never null.
        val connectionScoring = ConnectionScoring(contentStyleTemplates)
        val layerCommon = result.common
        var mapLayerConfigs: MapLayerConfigs? = null
        // Map layers need the common section and at least one layer config; otherwise
        // mapLayerConfigs stays null.
        if (layerCommon != null && result.mapLayerConfL.isNotEmpty()) {
            val mapLayers = LinkedList<MapLayer>()
            for (layerConfig in result.mapLayerConfL) {
                val layers = layerConfig.layers
                val layerItems = ArrayList<MapLayerItem>()
                for (layer in layers) {
                    // Layers the converter returns null for are skipped, in both the primary and
                    // the secondary lists.
                    val item = MapLayerConverter.convert(layer, layerCommon)
                    if (item != null) {
                        layerItems.add(item)
                    }
                }
                val secondaryLayers = layerConfig.secondary
                val secondaryItems = ArrayList<MapLayerItem>()
                for (layer in secondaryLayers) {
                    val item = MapLayerConverter.convert(layer, layerCommon)
                    if (item != null) {
                        secondaryItems.add(item)
                    }
                }
                // A config with no names is discarded after its layers were converted, and its
                // items are not kept.
                if (layerConfig.names.isNotEmpty()) {
                    val layerNames = layerConfig.names
                    val texts: Map<String, String> = layerConfig.texts.associateBy({ it.key }, { it.value })
                    mapLayers.add(
                        MapLayer(layerItems, secondaryItems, layerNames, texts)
                    )
                }
            }
            // If every config lacked names, the list is empty and mapLayerConfigs stays null.
            mapLayerConfigs =
                if (mapLayers.isNotEmpty()) MapLayerConfigs(mapLayers) else null
        }
        val newsFeed = result.newsFeed
        // Without a news feed the channel list is empty.
        val rssChannels: List<RssChannel> =
            if (newsFeed != null) {
                val feedCommon = result.common
                val channels = newsFeed.channels
                val channelList = ArrayList<RssChannel>(channels.size)
                var index = 0
                for (channel in channels) {
                    // Positions are 1-based in reply order: the first channel gets 1 and the third
                    // gets 3, because index always holds the previous position.
                    val position = index + 1
                    val title = channel.title ?: ""
                    val description = channel.description ?: ""
                    // The channel URL and link URL are references resolved against the common URL
                    // list; a missing common section or no match gives an empty name.
                    val url = CollectionUtils.findById(
                        feedCommon?.urlL,
                        channel.url
                    )
                    val urlName = url?.name ?: ""
                    val flagD = channel.flagD
                    val flagA = channel.flagA
                    val linkUrl = CollectionUtils.findById(
                        feedCommon?.urlL,
                        channel.linkUrl
                    )
                    val linkUrlName = linkUrl?.name ?: ""
                    val linkInfo = RssLinkInfo(null, null, linkUrlName)
                    channelList.add(
                        RssChannel(
                            title, description, urlName, null, flagD, flagA, null, 0L, position, linkInfo
                        )
                    )
                    index = position
                }
                channelList
            } else {
                emptyList()
            }
        // The first half of the bundle is complete here; everything below builds the ServerInfo
        // half.
        val serverInfo = TalnolorServerInfo(
            productFilters,
            properties,
            eventGroupListOrNull,
            connectionScoring,
            mapLayerConfigs,
            rssChannels
        )
        // From here on the result must carry a common section; without one, the !! throws a
        // NullPointerException.
        val filterCommon = result.common!!
        val filterParser = RequestFilterParser(filterCommon)
        // position of the trip search options among the filter groups, -1 if missing
        val iterator = filterCommon.cFltrL.iterator()
        var filterIndex = 0
        // The search runs over the full cFltrL, not the referenced subset used for product
        // filters. With groups A, TRIP_SEARCH_OPTIONS and B, it stops with filterIndex 1; with no
        // match it runs off the end and sets -1.
        while (true) {
            if (!iterator.hasNext()) {
                filterIndex = -1
                break
            } else {
                val next = iterator.next()
                if (next.name == "TRIP_SEARCH_OPTIONS") {
                    break
                } else {
                    filterIndex = filterIndex + 1
                }
            }
        }
        // The -1 marker becomes null, so the parser is called only when the group exists.
        var number: Int? = filterIndex
        if (filterIndex < 0) {
            number = null
        }
        val tripSearchFilter: TripSearchRequestFilter? =
            if (number != null) filterParser
                .parse(number, emptyMap()) else null
        var groupSettings = result.conGrpSettings
        var configurations: ConnectionGroupConfigurations? = null
        // Settings with no connection groups are treated as absent, which leaves configurations
        // null.
        if (groupSettings != null) {
            if (groupSettings.connectionGroups.isEmpty()) {
                groupSettings = null
            }
            if (groupSettings != null) {
                val groupCommon = result.common
                val icons = groupCommon?.icoL ?: emptyList()
                // configurationMap is passed to the mapper for each connection group and read
                // afterwards, so groups holds whatever entries the mapper put there, in insertion
                // order.
                val configurationMap = LinkedHashMap<String, ConnectionGroupConfiguration>()
                val connectionGroups = groupSettings.connectionGroups
                // assignments holds one mapper result per connection group, in reply order.
                val assignments = ArrayList<ConnectionGroupConfiguration>(connectionGroups.size)
                for (connectionGroup in connectionGroups) {
                    assignments.add(
                        ConnectionGroupConfigurationMapper.create(
                            connectionGroup,
                            icons,
                            configurationMap,
                            groupCommon
                        )
                    )
                }
                val groups = configurationMap.values.toList()
                val selectionGroups = groupSettings.selectionGroups
                val selections = ArrayList<SelectionGroupConfiguration>(selectionGroups.size)
                for (selectionGroup in selectionGroups) {
                    val name = selectionGroup.name
                    // Selection group icons are looked up by the group's id in the same icon list,
                    // which is empty when there is no common section.
                    val iconData = CollectionUtils.findById(
                        icons,
                        selectionGroup.id
                    )
                    val iconName = iconData?.iconResource
                    val priority = selectionGroup.priority
                    // A missing priority becomes 0.
                    var priorityValue = 0
                    if (priority != null) {
                        priorityValue = priority.toInt()
                    }
                    selections.add(SelectionGroupConfiguration(name, iconName, priorityValue))
                }
                configurations = ConnectionGroupConfigurations(
                    groups,
                    assignments,
                    selections
                )
            }
        }
        // schedules is never added to, so ServerInfo always receives an empty schedule list.
        val noSchedules = emptyList<NetworkMap>()
        val schedules = ArrayList<NetworkMap>(noSchedules.size)
        val networkMapGroups = result.netMapGrpL
        val mapCommon = result.common
        val mapGroups = ArrayList<NetworkMapGroup>(networkMapGroups.size)
        for (networkMapGroup in networkMapGroups) {
            val name = networkMapGroup.name
            val description = networkMapGroup.description
            val mapIndices = networkMapGroup.maps
            val networkMaps = ArrayList<NetworkMap>()
            // Each map index is converted to Int and looked up in the common netMapL. An index is
            // dropped when there is no common section, no list or no match, so a group may end up
            // with no maps.
            for (mapIndex in mapIndices) {
                val intValue = mapIndex.toInt()
                var networkMap: NetworkMap? = null
                if (mapCommon != null) {
                    val mapEntries = mapCommon.netMapL
                    val mapEntry = if (mapEntries != null) CollectionUtils.findById(
                        mapEntries,
                        intValue
                    ) else null
                    if (mapEntry != null) {
                        // Each of the four ref texts goes through TextUtils.normalize before use
                        // as the map, image or tile URL.
                        val url = TextUtils.normalize(mapEntry.ref1?.text?.value)
                        val tags = mapEntry.tags
                        // An empty tag list is passed on as null.
                        val tagsOrNull = if (tags.isNotEmpty()) tags else null
                        val mapImageUrl = TextUtils.normalize(mapEntry.ref2?.text?.value)
                        val tileUrl = TextUtils.normalize(mapEntry.ref3?.text?.value)
                        val tileUrlHighRes = TextUtils.normalize(mapEntry.ref4?.text?.value)
                        val creator = mapEntry.creator
                        val hash = mapEntry.hash
                        val id = mapEntry.id
                        val validFrom = mapEntry.validFrom
                        val zipSize = mapEntry.zipSize
                        networkMap = NetworkMap(
                            url,
                            tagsOrNull,
                            mapImageUrl,
                            tileUrl,
                            tileUrlHighRes,
                            creator,
                            hash,
                            null,
                            validFrom,
                            zipSize,
                            id
                        )
                    }
                }
                if (networkMap != null) {
                    networkMaps.add(networkMap)
                }
            }
            // Groups are kept even when none of their map indices resolved.
            mapGroups.add(NetworkMapGroup(name, description, networkMaps))
        }
        val mapInfo = ServerInfo(
            tripSearchFilter,
            configurations,
            schedules,
            mapGroups
        )
        return ServerInfoBundle(serverInfo, mapInfo)
    }

    companion object {
        /**
         * Loads the server info for the starting app and keeps it where the app reads it; a load
         * that brings no HCI result keeps nothing.
         */
        suspend fun load(activity: StartupActivity, request: ServerInfoRequest) {
            // The loader context is built from the activity and the shared MainConfig instance.
            val bundle = ServerInfoLoader(LoaderContext(activity, MainConfig.instance)).loadServerInfo(request)
                ?: return
            // The bundle is stored before the product filters are cached, and ProductFilterStore
            // receives the same list the stored bundle holds.
            ServerInfoStore.bundle = bundle
            ProductFilterStore.cachedFilters = bundle.talnolorServerInfo.productFilters
        }
    }
}
