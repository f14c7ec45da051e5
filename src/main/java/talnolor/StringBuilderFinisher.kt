package talnolor

object StringBuilderFinisher {
    /** Appends the four pieces in order and returns the whole text. */
    @JvmStatic
    fun finish(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String =
        builder.append(first).append(second).append(third).append(fourth).toString()
}
