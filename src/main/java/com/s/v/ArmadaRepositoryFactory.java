/*
 * Dagger factory for the MobilePosConfigDownloader binding: each get() reads an ArmadaApi and then
 * a request context provider from its two providers and passes both to the module's provideScope.
 */
package com.s.v;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.proto.api.armada.ArmadaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the Armada repository (MobilePosConfigDownloader), combining the Armada API
 * with the shared request context provider.
 */
public final class ArmadaRepositoryFactory implements Factory {
    private final Provider<ArmadaApi> armadaApiProvider;

    private final Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider;

    private ArmadaRepositoryFactory(Provider<ArmadaApi> armadaApiProvider,
        Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider) {
        this.armadaApiProvider = armadaApiProvider;
        this.requestContextProvider = requestContextProvider;
    }

    @Override
    public final Object get() {
        // checkNotNullFromProvides throws a NullPointerException if provideScope returns null, so
        // a broken binding fails at injection time.
        return Preconditions.checkNotNullFromProvides(ArmadaModule.instance.provideScope(armadaApiProvider.get(), requestContextProvider.get()));
    }

    public static ArmadaRepositoryFactory create(Provider<ArmadaApi> armadaApiProvider,
        Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider) {
        return new ArmadaRepositoryFactory(armadaApiProvider, requestContextProvider);
    }
}
