/*
 * Holds one shared empty IntArray, reached from Java as a static field.
 */
package talnolor

object IntArrays {
    @JvmField
    val EMPTY: IntArray = IntArray(0)
}
