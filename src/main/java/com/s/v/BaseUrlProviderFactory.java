/*
 * Dagger factory for the Armada base URL provider: get() takes the current EnvironmentProvider and
 * wraps it through the module's provideBaseUrl, so the URL is looked up from the environment each
 * time it is asked for rather than fixed here.
 */
package com.s.v;

import com.stripe.jvmcore.environment.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseUrlProviderFactory implements Factory {
    private final Provider<EnvironmentProvider> environmentProvider;

    private BaseUrlProviderFactory(Provider<EnvironmentProvider> environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(ArmadaModule.instance.provideBaseUrl(environmentProvider.get()));
    }

    public static BaseUrlProviderFactory create(Provider<EnvironmentProvider> environmentProvider) {
        return new BaseUrlProviderFactory(environmentProvider);
    }
}
