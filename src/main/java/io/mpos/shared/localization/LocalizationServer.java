package io.mpos.shared.localization;

import java.util.Arrays;
import java.util.Locale;

/**
 * Resolves the locale the SDK localizes to: a locale the platform does not know falls back to its
 * language alone, and a missing one to FALLBACK_DEFAULT.
 */
public class LocalizationServer {

    public static final Locale FALLBACK_DEFAULT = Locale.ENGLISH;

    /**
     * The fallback method is static, so it does not need this instance.
     */
    private static final LocalizationServer INSTANCE = new LocalizationServer();

    public static LocalizationServer getInstance() {
        return INSTANCE;
    }

    /**
     * A locale with country, such as de_CH, becomes plain de if the platform lacks it. The
     * language-only result is not checked again.
     */
    public static Locale checkAndAssignLocaleWithFallbackToLanguage(Locale locale) {
        if (locale == null || locale.getLanguage().isEmpty()) {
            return FALLBACK_DEFAULT;
        }
        // Locale equality covers country, variant and script too, so a match on language alone
        // does not count here.
        if (Arrays.asList(Locale.getAvailableLocales()).contains(locale)) {
            return locale;
        }
        return new Locale(locale.getLanguage());
    }
}
