package talnolor

import androidx.compose.ui.graphics.Color

/**
 * Helpers for colours kept as packed Compose colour values (a Long each).
 */
object ColorValues {
    /** Start value of a hash over colour values. */
    @JvmField
    val hashSeed: Int = 0

    /** Two packed colours are equal when their packed values are. */
    @JvmStatic
    fun valuesEqual(first: Long, second: Long): Boolean = first == second

    /** The colour as Compose prints it: Color(red, green, blue, alpha, colour space). */
    @JvmStatic
    fun describe(value: Long): String = Color(value.toULong()).toString()
}
