/*
 * Wraps an Android LocaleList in a LocaleListWrapper so that locale lists can be compared, hashed
 * and printed as values. It also builds these lists from comma-separated language tags.
 * parseLocales turns each tag into a Locale through LocaleEquivalence and hands the array to
 * LocaleListApi, falling back to the shared DEFAULT when it gets no text. LocaleEquivalence
 * decides whether two locales count as the same by comparing language, then script, then country.
 */
package talnolor;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {
    /**
     * Built from a LocaleList with no locales; parseLocales returns this one instance for null or
     * empty input.
     */
    public static final AppLocales DEFAULT = wrap(LocaleListApi.create());
    public final LocaleListWrapper delegate;

    public AppLocales(LocaleListWrapper localeListWrapper) {
        this.delegate = localeListWrapper;
    }

    public static AppLocales wrap(LocaleList localeList) {
        return new AppLocales(new LocaleListWrapper(localeList));
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof AppLocales) && this.delegate.equals(((AppLocales) obj).delegate)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.localeList.toString();
    }

    public static final class LocaleEquivalence {
        public static final Locale[] placeholderLocales = {new Locale("", ""), new Locale("", "")};

        /**
         * The branch is chosen by the first argument alone: its maximized script must match the
         * other's, or, when it has no script, its country must match. Swapping the arguments can
         * therefore change the answer.
         */
        public static boolean isEquivalent(Locale locale, Locale other) {
            if (locale.equals(other)) {
                return true;
            }
            if (!locale.getLanguage().equals(other.getLanguage())) {
                return false;
            }
            Locale[] placeholders = placeholderLocales;
            for (Locale placeholder : placeholders) {
                if (placeholder.equals(locale)) {
                    return false;
                }
            }
            for (Locale placeholder : placeholders) {
                if (placeholder.equals(other)) {
                    return false;
                }
            }
            // compare scripts; without one, fall back to the country
            String script = LocaleUtils.getScript(LocaleUtils.maximize(LocaleUtils.toULocale(locale)));
            if (script.isEmpty()) {
                String country = locale.getCountry();
                // When the first locale has neither a script nor a country, it matches any locale
                // of the same language.
                if (!country.isEmpty() && !country.equals(other.getCountry())) {
                    return false;
                }
            } else if (!script.equals(LocaleUtils.getScript(LocaleUtils.maximize(LocaleUtils.toULocale(other))))) {
                return false;
            }
            return true;
        }

        public static Locale parseLocale(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }
    }

    public static AppLocales parseLocales(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return DEFAULT;
        }
        // The limit of -1 keeps trailing empty pieces, so "en,de," gives three tags. Repeated tags
        // are passed on to the LocaleList constructor, which rejects duplicate locales.
        String[] tags = languageTags.split(",", -1);
        int length = tags.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            locales[i] = LocaleEquivalence.parseLocale(tags[i]);
        }
        return wrap(LocaleListApi.create(locales));
    }

    public static final class LocaleListApi {
        public static LocaleList create(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }
}
