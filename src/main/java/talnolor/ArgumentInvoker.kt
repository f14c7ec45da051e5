package talnolor

class ArgumentInvoker(
	val kind: Int,
	val target: Any
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        // Kind 0 sets the screen's enabled state and returns Unit; any other kind reports whether
        // p1 is the last index of the items.
        return when(kind) {
            0 -> {
                (target as ConnectionDetailsScreen)
                    .setEnabledState(p1 as Boolean)
                Unit
            }
            else -> (target as ItemList<Any>)
                .items.let { i ->
                    (p1 as Int) == i.size - 1
                }
        }
    }
}
