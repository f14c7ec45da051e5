/*
 * Converts a search product into the matching model, copying location, times, duration and extra,
 * and tags each result with a type string.
 */
package talnolor

import java.util.function.Function

class SearchProductMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // An argument that is not a SearchProduct throws ClassCastException; the when has no else,
        // so these two cases cover every subtype.
        return when (val product = t as SearchProduct) {
            is DateProduct -> DateSearchProductModel().apply {
                type = "date"
                location = product.location?.let { Location.fromRaw(it) }
                start = product.start
                end = product.end
                duration = product.duration
                extra = product.extra
            }

            is Subproduct -> SubproductSearchProductModel().apply {
                type = "subproduct"
                location = product.location?.let { Location.fromRaw(it) }
                start = product.start
                end = product.end
                duration = product.duration
                // Unlike the date case, extra is parsed as a Location here; a null extra or
                // location stays null.
                extra = product.extra?.let { Location.fromRaw(it) }
            }
        }
    }
}
