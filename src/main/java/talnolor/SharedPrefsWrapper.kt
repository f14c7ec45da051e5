package talnolor

import android.content.SharedPreferences

/** The shop's preferences, read and written under [PrefKey]s. */
class SharedPrefsWrapper(val preferences: SharedPreferences) {

    fun getString(key: PrefKey, defaultValue: String?): String? = preferences.getString(key.name, defaultValue)

    fun getBoolean(key: PrefKey, defaultValue: Boolean): Boolean = preferences.getBoolean(key.name, defaultValue)

    fun getLong(key: PrefKey, defaultValue: Long): Long = preferences.getLong(key.name, defaultValue)

    fun putString(key: PrefKey, value: String?) = preferences.edit().putString(key.name, value).apply()

    fun putBoolean(key: PrefKey, value: Boolean) = preferences.edit().putBoolean(key.name, value).apply()

    fun putLong(key: PrefKey, value: Long) = preferences.edit().putLong(key.name, value).apply()

    /** Whether the customer accepted the consent that a payment method asks for. */
    fun hasAcceptedConsent(): Boolean = getBoolean(PrefKey.CUSTOMER_CONSENT_ACCEPTED, false)

    fun remove(key: PrefKey) = preferences.edit().remove(key.name).apply()
}
