/*
 * Stores each element passed to O under its key in the insertion-ordered map g, which N passes to
 * n28; p drops null values unless d.f is set.
 */
package talnolor

open class m38(
    json: s08,
    nodeConsumer: (n18) -> Unit
) : a1(json, nodeConsumer) {

    @JvmField
    val g: LinkedHashMap<String, n18> = LinkedHashMap()

    override fun N(): n18 = n28(g)

    override fun O(element: n18, key: String) {
        g.put(key, element)
    }

    final override fun <T> p(
        descriptor: p7d,
        index: Int,
        serializer: j8d<in T>,
        value: T
    ) {
        if (value != null || d.f) {
            super.p(descriptor, index, serializer, value)
        }
    }
}
