package io.mpos.core.common.obfuscated;

import java.util.List;

/** Stored metrics entries waiting to be sent. */
public interface MetricsStorage {
    /**
     * The outcome of each call is reported only through its callback.
     */
    void storeMetrics(List<String> metrics, ResultCallback<Void> callback);

    void getMetrics(ResultCallback<List<String>> callback);

    void deleteMetrics(ResultCallback<Void> callback);
}
