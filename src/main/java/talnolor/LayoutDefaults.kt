package talnolor

object LayoutDefaults {

    @JvmField
    val ALWAYS_TRUE: ValueProvider<Boolean> = ValueProvider { true }

    /**
     * Both arguments are 48, combined into a single Long.
     */
    @JvmField
    val DEFAULT_SIZE: Long = sizeUtilsOf(48f, 48f)
}
