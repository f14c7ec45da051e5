package talnolor

/**
 * Tracks the releases of a touch on a view: [quickRetap] tells [onRelease] whether this release
 * came soon after the one before.
 */
abstract class TapTracker {
    @JvmField
    var lastReleaseTime = 0L

    @JvmField
    var quickRetap = false

    abstract fun onRelease()
}
