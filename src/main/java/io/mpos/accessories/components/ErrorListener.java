package io.mpos.accessories.components;

import io.mpos.errors.MposError;

/**
 * Receives the error that ends an accessory component step.
 */
public interface ErrorListener {
    void failure(MposError error);
}
