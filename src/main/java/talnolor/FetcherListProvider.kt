/*
 * Produces a list chosen by kind: kind 0 returns loadServiceComponents(), and any other kind
 * builds factory/type pairs from the registered fetcher targets.
 */
package talnolor

class FetcherListProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return loadServiceComponents()
            else -> {
                // The targets are sorted first, so the pairs keep the comparator's order.
                val targets = fetcherTargets.sortedWith(ServiceLoaderTargetComparator())
                val result = ArrayList<Pair<*, *>>()
                for (index in 0 until targets.size) {
                    @Suppress("UNCHECKED_CAST")
                    val target = targets[index] as FetcherServiceLoaderTarget<Any>
                    // Only targets that provide both a factory and a type are kept
                    var pair: Pair<*, *>? = null
                    val factory = target.factory()
                    if (factory != null) {
                        // When a target's factory is null, its type is never requested and the
                        // target is dropped.
                        val type = target.type()
                        if (type != null) {
                            pair = Pair(factory, type)
                        }
                    }
                    if (pair != null) {
                        result.add(pair)
                    }
                }
                return result
            }
        }
    }
}
