/*
 * Takes each emitted value as a list and turns it into a ProductFilter with
 * ProductFilterProvider.createFilter. The result goes to the wrapped collector, and a value that
 * is not a list makes the cast throw.
 */
package talnolor

import android.content.Context

import de.talnolor.data.ProductFilter

import kotlinx.coroutines.flow.FlowCollector

class ProductFilterCollector<T>(
	val collector: FlowCollector<ProductFilter>,
	val context: Context,
	val filterFactory: ProductFilterProvider.FilterFactory
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(ProductFilterProvider.createFilter(context, filterFactory, value as List<*>))
    }
}
