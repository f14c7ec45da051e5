/*
 * Wraps a byte so that it compares and prints as unsigned: masking with 0xFF turns byte -1 into
 * 255.
 */
package talnolor

import kotlin.jvm.JvmInline

@JvmInline
value class UByte(val value: Byte) : Comparable<UByte> {
    override fun compareTo(other: UByte): Int =
        this.value.toInt().and(0xFF).compareTo(other.value.toInt().and(0xFF))
    
    override fun toString(): String = value.toInt().and(0xFF).toString()
    
    companion object
}
