package talnolor

import de.talnolor.data.ProductFilter
import de.talnolor.model.FilterType
import de.talnolor.model.TripSearchRequestFilter

/**
 * The server's product filters as the product filter picker (ProductList) takes them: each filter a
 * group with a checkbox for each means of transport, on (1) where the server selects it, else off (2).
 */
fun productFilterGroups(filters: List<ProductFilter>): ArrayList<TripSearchRequestFilter> =
    filters.mapTo(ArrayList()) { filter ->
        TripSearchRequestFilter(
            key = filter.name.orEmpty(),
            type = FilterType.Group(filter.name),
            children = filter.options.map {
                TripSearchRequestFilter(it.name, FilterType.Checkbox(it.text, it.icon?.iconResource), defaultState = if (it.selected) 1 else 2)
            }
        )
    }
