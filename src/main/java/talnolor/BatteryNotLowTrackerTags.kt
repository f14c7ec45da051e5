/*
 * Provides one WorkManager log tag, built by prefixing a fixed name.
 */
package talnolor

object BatteryNotLowTrackerTags {

    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("BatteryNotLowTracker")

}
