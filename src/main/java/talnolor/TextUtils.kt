package talnolor

/**
 * Text helpers for values that come from the server.
 */
object TextUtils {

    /** The text without surrounding blanks; null for a missing or blank text. */
    fun normalize(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }
}
