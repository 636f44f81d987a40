/*
 * Dagger factory with no dependencies that returns the module's singleton request context
 * provider.
 */
package com.s.v;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestContextProviderFactory implements Factory {
    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(ArmadaModule.instance.provideRequestContextProvider());
    }

    public static RequestContextProviderFactory create() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class delays building the shared factory until create() first touches it.
     */
    static final class Holder {
        private static final RequestContextProviderFactory INSTANCE = new RequestContextProviderFactory();
    }
}
