package talnolor

import android.content.Context
import de.talnolor.data.ProductFilter

/**
 * Makes product filters from lists of values, through a [FilterFactory].
 */
object ProductFilterProvider {

    /**
     * Makes one product filter from a list of values.
     */
    fun interface FilterFactory {
        fun create(context: Context, values: List<*>): ProductFilter
    }

    /**
     * The filter that [filterFactory] makes from [values].
     */
    @JvmStatic
    fun createFilter(context: Context, filterFactory: FilterFactory, values: List<*>): ProductFilter =
        filterFactory.create(context, values)
}
