package io.mpos.shared.accessories.modules.listener;

import io.mpos.errors.MposError;

/**
 * The outcome of one operation: the sender and its result, or the sender and an error.
 */
public abstract class GenericOperationSuccessFailureListener<S, R> {

    /**
     * The result may be Void for listeners that report only completion.
     */
    public abstract void onOperationSuccess(S sender, R result);

    public abstract void onOperationFailure(S sender, MposError error);
}
