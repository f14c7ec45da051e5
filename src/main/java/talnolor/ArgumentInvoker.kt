package talnolor

class ArgumentInvoker(
	val kind: Int,
	val target: Any
) : Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        // Kind 0 sets the screen's enabled state and returns Unit; any other kind reports whether
        // value is the last index of the items.
        return when(kind) {
            0 -> {
                (target as ConnectionDetailsScreen)
                    .setEnabledState(value as Boolean)
                Unit
            }
            else -> (target as ItemList<Any>)
                .items.let { items ->
                    (value as Int) == items.size - 1
                }
        }
    }
}
