/*
 * Keeps one locale, starting from the locale in the context's resource configuration. Every set,
 * including that first one, goes through LocalizationServer's fallback check before the locale is
 * stored.
 */
package io.mpos.android.core.obfuscated;

import android.content.Context;

import io.mpos.platform.SettableLocalizationToolbox;
import io.mpos.shared.helper.IntegratorInformationHelper;
import io.mpos.shared.localization.LocalizationServer;

import java.util.Locale;

/**
 * Starts from the device's locale; a set locale goes through the SDK's language fallback.
 */
public class LocalizationToolboxImpl implements SettableLocalizationToolbox {

    /**
     * Volatile, so a locale set on one thread is seen by getLocale on another without locking.
     */
    private volatile Locale mLocale;

    public LocalizationToolboxImpl(Context context, IntegratorInformationHelper integratorInformationHelper) {
        setLocale(context.getResources().getConfiguration().locale);
    }

    @Override
    public Locale getLocale() {
        return mLocale;
    }

    @Override
    public void setLocale(Locale locale) {
        mLocale = LocalizationServer.checkAndAssignLocaleWithFallbackToLanguage(locale);
    }
}
