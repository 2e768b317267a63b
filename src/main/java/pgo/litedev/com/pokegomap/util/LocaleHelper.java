/*
 * Decides the language from the default Locale string. A bare "de" or "en" with no country part
 * matches neither check.
 */
package pgo.litedev.com.pokegomap.util;

import java.util.Locale;

public class LocaleHelper {

    private LocaleHelper() {
    }

    public static boolean isGerman() {
        return getLocale().startsWith("de_");
    }

    public static boolean isEnglish() {
        return getLocale().startsWith("en_");
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
