package com.s.v;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.environment.EnvironmentProvider;

/**
 * Provides the base URL for API requests based on the current environment.
 */
final class EnvironmentBaseUrlProvider implements CrpcClient.BaseUrlProvider {

    /**
     * Queried on every getBaseUrl call, so environment switches take effect on the next request
     * without rebuilding the client.
     */
    private final EnvironmentProvider environmentProvider;

    public EnvironmentBaseUrlProvider(final EnvironmentProvider environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public final String getBaseUrl() {
        // Uses the Armada API URL of whatever environment is current.
        return environmentProvider.getEnvironment().getArmadaApiUrl();
    }
}
