package talnolor;

import android.content.Context;
import android.content.SharedPreferences;

import de.talnolor.app.MainConfig;

/**
 * The shop's settings in the app's settings ("main_config" preferences), with their defaults.
 */
public final class AppSettings {

    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static void init(Context context) {
        instance = new AppSettings(context.getSharedPreferences(MainConfig.PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** The settings; the shop's registry ({@link BroadcastRegistry#get}) reads them first. */
    public static AppSettings get() {
        if (instance == null) {
            throw new IllegalStateException("The shop is not set up");
        }
        return instance;
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean("FINGERPRINT_ENABLED", true);
    }

    /** Whether the customer may make a saved payment method their default. */
    public boolean isDefaultPaymentSupported() {
        return prefs.getBoolean("DEFAULT_PAYMENT_SUPPORTED", true);
    }

    public boolean isAnonymousPurchaseEnabled() {
        return prefs.getBoolean("ANONYMOUS_PURCHASE_ENABLED", true);
    }

    public boolean isTConnectEnabled() {
        return prefs.getBoolean("TCONNECT_ENABLED", false);
    }

    public boolean isPasswordResetInBrowser() {
        return prefs.getBoolean("PASSWORD_RESET_IN_BROWSER", false);
    }

    public String getPasswordResetBaseUrl() {
        return prefs.getString("PASSWORD_RESET_BASE_URL", "");
    }

    public String getPasswordResetUrl() {
        return prefs.getString("PASSWORD_RESET_URL", "");
    }

    public boolean isRegistrationInBrowser() {
        return prefs.getBoolean("REGISTRATION_IN_BROWSER", false);
    }

    public String getRegistrationBaseUrl() {
        return prefs.getString("REGISTRATION_BASE_URL", "");
    }

    public String getRegistrationPath() {
        return prefs.getString("REGISTRATION_PATH", "");
    }

    public boolean isTicketSecurityEnabled() {
        return prefs.getBoolean("TICKET_SECURITY_ENABLED", false);
    }

    /** Whether a new customer's form can be filled from a contact. */
    public boolean contactsEnabled() {
        return prefs.getBoolean("CONTACTS_ENABLED", false);
    }

    /** Whether the app shows the ticket library's tickets and products. */
    public boolean isTicketingEnabled() {
        return prefs.getBoolean("TICKETING_ENABLED", true);
    }

    /** Whether tickets bound to a device are shown only on that device. */
    public boolean isTicketSecurityActive() {
        return prefs.getBoolean("TICKET_SECURITY_ACTIVE", false);
    }

    /** This device as ticket security knows it. */
    public DeviceSecurityInfo getDeviceSecurityInfo(Context context) {
        return new DeviceSecurityInfo(DeviceIds.getDeviceId(context));
    }
}
