package talnolor

import de.talnolor.model.FilterType
import de.talnolor.model.TripSearchRequestFilter

/**
 * Reads the trip search options of an HCI answer (a filter group of its common data) into the
 * app's trip search filter.
 */
class RequestFilterParser(private val common: CommonData) {

    /**
     * The filter group at [index] of the common filter list as a group of trip search options,
     * null when there is none. An option with a range (fromValue..toValue) becomes a slider over
     * its values, any other option an on/off toggle (state 1 on, 2 off) set as the server sends it.
     * [states] holds the states already chosen, by option key; they override the server's.
     */
    fun parse(index: Int, states: Map<String, Int>): TripSearchRequestFilter? {
        val group = CollectionUtils.findById(common.cFltrL, index) ?: return null
        val children = group.options.mapNotNull { option ->
            val key = option.name ?: return@mapNotNull null
            val text = option.detail?.text
            val iconName = CollectionUtils.findById(common.icoL, option.detail?.id)?.iconResource
            val fromValue = option.detail?.fromValue
            val toValue = option.detail?.toValue
            if (fromValue != null && toValue != null) {
                TripSearchRequestFilter(
                    key = key,
                    type = FilterType.Slider(text, iconName),
                    options = (fromValue..toValue).map { TripSearchRequestFilter(key = it.toString()) },
                    defaultState = states[key] ?: 0
                )
            } else {
                TripSearchRequestFilter(
                    key = key,
                    type = FilterType.Toggle(text, iconName),
                    defaultState = states[key] ?: if (option.selected) 1 else 2
                )
            }
        }
        return TripSearchRequestFilter(key = group.name ?: "", type = FilterType.Group(group.name), children = children)
    }
}
