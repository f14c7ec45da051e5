/*
 * Wraps the holder's builder in a platform big-text notification style with the big content title
 * and expanded text, and adds summary text only when summaryTextSet is on.
 */
package talnolor;

import android.app.Notification;

public final class BigTextStyleBuilder extends NotificationStyle {
    public CharSequence bigText;

    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }

    public final void apply(NotificationBuilderHolder holder) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(holder.builder).setBigContentTitle(this.bigContentTitle).bigText(this.bigText);
        if (this.summaryTextSet) {
            style.setSummaryText(this.summaryText);
        }
    }
}
