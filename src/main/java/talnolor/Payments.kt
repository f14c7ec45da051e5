package talnolor

/** The shop's payments as this device recorded them in the shop's preferences. */
class Payments(private val preferences: SharedPrefsWrapper) {

    /** The last payment recorded; "-" when there was none. */
    fun lastPayment(): String = preferences.getString(PrefKey.LAST_PAYMENT, null) ?: "-"
}
