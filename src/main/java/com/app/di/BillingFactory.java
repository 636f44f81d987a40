/*
 * Dagger factory for Billing: each get() pulls a ReaderSdk and an ErrorReporter from its providers
 * and passes them to AidlServiceModule.provideBilling.
 */
package com.app.di;

import com.taldanex.reader.ReaderSdk;
import com.stripe.sentry.http.ErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingFactory implements Factory {
    private final Provider<ReaderSdk> sdkProvider;
    private final Provider<ErrorReporter> reporterProvider;

    private BillingFactory(Provider<ReaderSdk> provider, Provider<ErrorReporter> provider1) {
        this.sdkProvider = provider;
        this.reporterProvider = provider1;
    }

    public static BillingFactory create(Provider<ReaderSdk> provider, Provider<ErrorReporter> provider1) {
        return new BillingFactory(provider, provider1);
    }

    @Override
    public final Object get() {
        // Each call yields a new Billing. A ReaderSdk that is not a Connect fails with
        // ClassCastException inside provideBilling, and a null result fails
        // checkNotNullFromProvides.
        return (com.stripe.cots.aidlservice.Billing) Preconditions.checkNotNullFromProvides(AidlServiceModule.INSTANCE.provideBilling(this.sdkProvider.get(), this.reporterProvider.get()));
    }
}
