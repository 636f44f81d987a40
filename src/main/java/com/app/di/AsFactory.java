/*
 * Dagger factory for As: each get() pulls a Dashboard and an ErrorReporter from its providers and
 * hands them to AidlServiceModule.provideAs.
 */
package com.app.di;

import com.stripe.sentry.http.ErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AsFactory implements Factory {
    private final Provider<com.stripe.cots.aidlservice.Dashboard> dashboardProvider;
    private final Provider<ErrorReporter> reporterProvider;

    private AsFactory(Provider<com.stripe.cots.aidlservice.Dashboard> provider, Provider<ErrorReporter> provider1) {
        this.dashboardProvider = provider;
        this.reporterProvider = provider1;
    }

    public static AsFactory create(Provider<com.stripe.cots.aidlservice.Dashboard> provider, Provider<ErrorReporter> provider1) {
        return new AsFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so every call builds a new As, and checkNotNullFromProvides
        // throws NullPointerException if provideAs returns null.
        return (com.stripe.cots.aidlservice.As) Preconditions.checkNotNullFromProvides(AidlServiceModule.INSTANCE.provideAs(this.dashboardProvider.get(), this.reporterProvider.get()));
    }
}
