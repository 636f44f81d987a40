/*
 * Adapts two functional interfaces into GenericOperationSuccessFailureListener. That listener is
 * an abstract class, so a lambda cannot implement it directly.
 */
package io.mpos.shared.accessories.modules.listener;

import io.mpos.errors.MposError;

/**
 * Builds a listener from two lambdas.
 */
public class GenericOperationSuccessFailureListenerFactory {

    public interface SuccessHandler<S, R> {
        void onSuccess(S sender, R result);
    }

    public interface FailureHandler<S> {
        void onFailure(S sender, MposError error);
    }

    /**
     * Each callback forwards its arguments unchanged to its handler. A null handler is not checked
     * and fails with NullPointerException only when its outcome fires.
     */
    public static <S, R> GenericOperationSuccessFailureListener<S, R> genericOperationSuccessFailureListener(final SuccessHandler<S, R> success, final FailureHandler<S> failure) {
        return new GenericOperationSuccessFailureListener<S, R>() {
            @Override
            public void onOperationSuccess(S sender, R result) {
                success.onSuccess(sender, result);
            }

            @Override
            public void onOperationFailure(S sender, MposError error) {
                failure.onFailure(sender, error);
            }
        };
    }
}
