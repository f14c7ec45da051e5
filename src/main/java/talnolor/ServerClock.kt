package talnolor

import java.util.Date

/** The shop server's time: this device's clock moved by the offset the server's last answer showed. */
class ServerClock {
    @Volatile
    private var offset = 0L

    fun offsetMillis(): Long = offset

    fun currentTimeMillis(): Long = System.currentTimeMillis() + offset

    fun currentDate(): Date = Date(currentTimeMillis())

    /** Takes the server's time from an answer's Date header. */
    fun update(serverTime: Date) {
        offset = serverTime.time - System.currentTimeMillis()
    }
}
