package talnolor

object BatteryNotLowTrackerTags {

    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("BatteryNotLowTracker")

}
