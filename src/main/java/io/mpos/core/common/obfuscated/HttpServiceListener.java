package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;

/** Result of one HTTP service call. */
public interface HttpServiceListener<T> {
    /**
     * Passes back the service that made the call, so one listener can serve several services.
     */
    void onHTTPServiceSuccess(HttpService service, T response);

    void onHTTPServiceFailure(HttpService service, MposError error);
}
