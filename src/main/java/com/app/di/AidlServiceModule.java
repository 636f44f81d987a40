/*
 * Dagger module that builds three singletons in a chain. Billing is built from the reader SDK,
 * cast to Connect, plus the error reporter. Dashboard wraps that Billing, and As takes the
 * Dashboard with the same reporter. The private constructor leaves INSTANCE as the only object,
 * and the factory classes in this package call its methods.
 */
package com.app.di;

import com.taldanex.reader.ReaderSdk;
import com.stripe.cots.aidlservice.Connect;
import com.stripe.sentry.http.ErrorReporter;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class AidlServiceModule {
    public static final AidlServiceModule INSTANCE = new AidlServiceModule();

    private AidlServiceModule() {
    }

    @Provides
    @Singleton
    public final com.stripe.cots.aidlservice.As provideAs(com.stripe.cots.aidlservice.Dashboard dashboard, ErrorReporter errorReporter) {
        return new com.stripe.cots.aidlservice.As(dashboard, errorReporter);
    }

    @Provides
    @Singleton
    public final com.stripe.cots.aidlservice.Dashboard provideDashboard(com.stripe.cots.aidlservice.Billing billing) {
        return new com.stripe.cots.aidlservice.Dashboard(billing);
    }

    @Provides
    @Singleton
    public final com.stripe.cots.aidlservice.Billing provideBilling(ReaderSdk readerSdk, ErrorReporter errorReporter) {
        // The cast throws ClassCastException unless the bound ReaderSdk also implements Connect.
        return new com.stripe.cots.aidlservice.Billing((Connect) readerSdk, errorReporter);
    }
}
