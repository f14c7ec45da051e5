package talnolor

/**
 * The reason a parse step failed.
 */
fun interface ErrorSource {
    fun describe(): String
}
