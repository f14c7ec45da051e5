package talnolor

import de.talnolor.data.ProductFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Where the app keeps its product filters: the ones the server info brought ([cachedFilters]) and
 * the ones stored on the device ([filters]), which [filterState] hands on to its observers.
 */
object ProductFilterStore {

    /** The server's product filters; null until the server info is loaded. */
    @Volatile
    var cachedFilters: List<ProductFilter>? = null

    /** The product filters stored on the device (product_filter_config.json). */
    @Volatile
    var filters: List<ProductFilter> = emptyList()

    val filterState = FilterState()

    class FilterState {
        private val state = MutableStateFlow<List<ProductFilter>>(emptyList())

        val current: StateFlow<List<ProductFilter>> get() = state

        fun publish(filters: List<ProductFilter>) {
            state.value = filters
        }
    }
}
