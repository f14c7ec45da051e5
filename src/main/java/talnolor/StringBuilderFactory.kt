package talnolor

object StringBuilderFactory {
    /** A builder holding the five pieces in order. */
    @JvmStatic
    fun create(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}
