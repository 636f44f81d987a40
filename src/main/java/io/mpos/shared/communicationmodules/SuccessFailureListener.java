package io.mpos.shared.communicationmodules;

import io.mpos.errors.MposError;

/**
 * The outcome of a connect or disconnect; success carries the accessory's name, if known.
 */
public interface SuccessFailureListener {
    /**
     * The result is untyped, so callers must cast it; it may be null when the name is unknown.
     */
    void onSuccess(Object result);

    void onFailure(MposError error);
}
