/*
 * A shared array of length zero, holding no elements.
 */
package talnolor

object ObjectArrays {
    @JvmField
    val EMPTY: Array<Any?> = arrayOfNulls(0)
}
