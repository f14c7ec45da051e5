package talnolor

import android.app.Notification

/**
 * Gives a style the platform builder it applies itself to.
 */
class NotificationBuilderHolder(@JvmField val builder: Notification.Builder)
