/*
 * Dagger factory for the ArmadaApi binding: each get() takes a CrpcClient from the injected
 * provider and passes it to provideArmadaApi on the shared ArmadaModule instance, rejecting a null
 * result.
 */
package com.s.v;

import com.stripe.jvmcore.crpcclient.CrpcClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArmadaApiFactory implements Factory {
    private final Provider<CrpcClient> clientProvider;

    private ArmadaApiFactory(Provider<CrpcClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(ArmadaModule.instance.provideArmadaApi(clientProvider.get()));
    }

    public static ArmadaApiFactory create(Provider<CrpcClient> clientProvider) {
        return new ArmadaApiFactory(clientProvider);
    }
}
