package talnolor

/**
 * Base of the notification styles: the texts that every style shows.
 */
abstract class NotificationStyle {
    @JvmField
    var bigContentTitle: CharSequence? = null

    @JvmField
    var summaryText: CharSequence? = null

    @JvmField
    var summaryTextSet: Boolean = false
}
