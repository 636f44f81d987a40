package io.mpos.platform;

import java.util.Locale;

/**
 * The locale the SDK uses for its texts.
 */
public interface LocalizationToolbox {
    Locale getLocale();
}
