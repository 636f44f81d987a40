/*
 * Wraps the provider's configuration synchronization in a profiled process. start opens a
 * measurement and hands the provider a listener, and that listener closes the measurement and then
 * forwards the outcome to the process listener. On success the listener gets the result and a null
 * error; on failure it gets a null result and the error.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.listener.SynchronizeConfigurationListener;
import io.mpos.transactionprovider.configuration.SynchronizeConfigurationProcessListener;

/**
 * Synchronizes the offline configuration and tells the listener once, with the result or the error.
 */
public class SynchronizeConfigurationProcess {
    private final DefaultProvider provider;
    private final SynchronizeConfigurationProcessListener listener;
    private final Profiler profiler;

    public SynchronizeConfigurationProcess(DefaultProvider provider, SynchronizeConfigurationProcessListener listener, Profiler profiler) {
        this.provider = provider;
        this.listener = listener;
        this.profiler = profiler;
    }

    public void start() {
        // The measurement opens before the request is sent, so its timing covers the whole
        // synchronization.
        profiler.beginMeasurement(Profiler.Category.TRANSACTION_PROVIDER_SYNCHRONIZE_CONFIGURATION_PROCESS, "starting configuration synchronization");
        provider.synchronizeConfiguration(new SynchronizeConfigurationListener() {
            @Override
            public void onSynchronizationConfigurationSuccess(SynchronizationResult result) {
                // The message reads the offline module status, so the provider must not pass a
                // null result here.
                profiler.endMeasurement(Profiler.Category.TRANSACTION_PROVIDER_SYNCHRONIZE_CONFIGURATION_PROCESS, "offline module " + result.getOfflineModuleStatus());
                listener.onCompleted(result, null);
            }

            @Override
            public void onSynchronizationConfigurationFailure(MposError error) {
                // The error text is recorded with the failed measurement before the listener hears
                // of it.
                profiler.endMeasurementWithError(Profiler.Category.TRANSACTION_PROVIDER_SYNCHRONIZE_CONFIGURATION_PROCESS, error.toString());
                listener.onCompleted(null, error);
            }
        });
    }
}
