package talnolor

object HashMixer {
    /** Adds the hash of [value] to [acc] and multiplies the sum by [multiplier]. */
    @JvmStatic
    fun mixLong(acc: Int, multiplier: Int, value: Long): Int = (acc + value.hashCode()) * multiplier
}
