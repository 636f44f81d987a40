package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;

/** Result of an asynchronous storage or configuration step. */
public interface ResultCallback<T> {
    /**
     * The value may be null, as it is for Void results.
     */
    void onSuccess(T object);

    void onFailure(MposError error);
}
