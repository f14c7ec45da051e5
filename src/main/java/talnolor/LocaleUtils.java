package talnolor;

import android.icu.util.ULocale;

import java.util.Locale;

/** The ICU locale operations that {@link AppLocales} compares locales with. */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static ULocale toULocale(Locale locale) {
        return ULocale.forLocale(locale);
    }

    /** The locale with its likely script and region added (for example "sr" becomes "sr_Cyrl_RS"). */
    public static ULocale maximize(ULocale locale) {
        return ULocale.addLikelySubtags(locale);
    }

    public static String getScript(ULocale locale) {
        return locale.getScript();
    }
}
