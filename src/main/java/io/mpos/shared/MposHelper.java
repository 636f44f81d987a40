/*
 * Process-wide holder for one shared Provider and one ProviderOptionsFactory. Reads, replacements
 * and clears of the provider run under the class lock, so each thread sees the latest one. The
 * factory is built once when the class loads and cannot be replaced.
 */
package io.mpos.shared;

import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptionsFactory;
import io.mpos.shared.provider.DefaultProviderOptionsFactory;

/**
 * Holds the process-wide shared provider and the factory for provider options.
 */
public class MposHelper {

    private static final ProviderOptionsFactory sProviderOptionsFactory = new DefaultProviderOptionsFactory();
    private static Provider sSharedProvider;

    public static synchronized Provider getSharedProvider() {
        return sSharedProvider;
    }

    public static synchronized void setSharedProvider(Provider provider) {
        sSharedProvider = provider;
    }

    /**
     * After this call, getSharedProvider returns null until setSharedProvider runs again.
     */
    public static synchronized void clearSharedProvider() {
        sSharedProvider = null;
    }

    public static ProviderOptionsFactory getProviderOptionsFactory() {
        return sProviderOptionsFactory;
    }
}
