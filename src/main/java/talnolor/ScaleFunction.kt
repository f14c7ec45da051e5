package talnolor

/**
 * Computes the scale factor (a packed pair of floats) for a source size drawn into a target size
 * (both packed sizes).
 */
interface ScaleFunction {
    fun scale(sourceSize: Long, targetSize: Long): Long
}
