/*
 * Dagger factory for Dashboard: each get() asks its provider for a Billing and wraps it via
 * AidlServiceModule.provideDashboard.
 */
package com.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardFactory implements Factory {
    private final Provider<com.stripe.cots.aidlservice.Billing> billingProvider;

    private DashboardFactory(Provider<com.stripe.cots.aidlservice.Billing> provider) {
        this.billingProvider = provider;
    }

    public static DashboardFactory create(Provider<com.stripe.cots.aidlservice.Billing> provider) {
        return new DashboardFactory(provider);
    }

    @Override
    public final Object get() {
        // Every call builds a fresh Dashboard, and a null from provideDashboard raises
        // NullPointerException.
        return (com.stripe.cots.aidlservice.Dashboard) Preconditions.checkNotNullFromProvides(AidlServiceModule.INSTANCE.provideDashboard(this.billingProvider.get()));
    }
}
