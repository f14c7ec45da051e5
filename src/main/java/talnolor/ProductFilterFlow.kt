/*
 * Turns each list from upstream into a ProductFilter. Nothing runs until collect is called, and
 * collect then collects upstream through a ProductFilterCollector that wraps the downstream
 * collector.
 */
package talnolor

import android.content.Context

import de.talnolor.data.ProductFilter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFilterFlow(
	val upstream: Flow<List<*>>,
	val context: Context,
	val filterFactory: ProductFilterProvider.FilterFactory
) : Flow<ProductFilter> {
    override suspend fun collect(collector: FlowCollector<ProductFilter>) {
        upstream.collect(
            ProductFilterCollector<List<*>>(collector, context, filterFactory)
        )
    }
}
