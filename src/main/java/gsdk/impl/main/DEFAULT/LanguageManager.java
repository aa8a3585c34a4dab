/*
 * The chosen tag is kept in a static field for the whole process. A null or empty tag falls back
 * to the default Locale's tag, which is read again on every call, so a later device change shows
 * through.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The SDK's language: the one the game chose (a language tag such as "en", "zh-Hans"), or the
 * device's language until one is chosen.
 */
public class LanguageManager {
    private static String language;

    public static void changeLanguage(String tag) {
        language = tag;
    }

    public static String getCurrentLanguage() {
        return TextUtils.isEmpty(language) ? Locale.getDefault().toLanguageTag() : language;
    }

    /**
     * Returns a new context built from a copy of the configuration with the locale applied; the
     * given context's resources are left unchanged.
     */
    public static Context changeContextLocale(Context context) {
        Locale locale = Locale.forLanguageTag(getCurrentLanguage());
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
