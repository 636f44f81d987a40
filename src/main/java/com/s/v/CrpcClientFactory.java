/*
 * Dagger factory for the Armada CrpcClient: get() draws an OkHttpClient, a base URL provider, a
 * request context provider and a LogWriter from its four providers, in that order, and hands them
 * to the module's provideCrpcClient.
 */
package com.s.v;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.logwriter.LogWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CrpcClientFactory implements Factory {
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<CrpcClient.BaseUrlProvider> baseUrlProvider;

    private final Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider;

    private final Provider<LogWriter> logWriterProvider;

    private CrpcClientFactory(Provider<OkHttpClient> okHttpClientProvider,
        Provider<CrpcClient.BaseUrlProvider> baseUrlProvider,
        Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider,
        Provider<LogWriter> logWriterProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.requestContextProvider = requestContextProvider;
        this.logWriterProvider = logWriterProvider;
    }

    @Override
    public final Object get() {
        // Every dependency is fetched again on each call, and checkNotNullFromProvides throws a
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(ArmadaModule.instance.provideCrpcClient(okHttpClientProvider.get(), baseUrlProvider.get(), requestContextProvider.get(), logWriterProvider.get()));
    }

    public static CrpcClientFactory create(Provider<OkHttpClient> okHttpClientProvider,
        Provider<CrpcClient.BaseUrlProvider> baseUrlProvider,
        Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider,
        Provider<LogWriter> logWriterProvider) {
        return new CrpcClientFactory(okHttpClientProvider, baseUrlProvider, requestContextProvider, logWriterProvider);
    }
}
