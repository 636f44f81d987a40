/*
 * Builds a new PaymentTextDisplayerCommon on each get(), resolving one PaymentTextDisplayerHelper
 * per call and passing it to the constructor. create() returns a new factory over the same
 * provider, and the result is shared only if the binding using this factory is scoped.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PaymentTextDisplayerCommon.
 */
public final class PaymentTextDisplayerCommonFactory implements Factory<PaymentTextDisplayerCommon> {
  private final Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider;

  public PaymentTextDisplayerCommonFactory(Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider) {
    this.paymentTextDisplayerHelperProvider = paymentTextDisplayerHelperProvider;
  }

  @Override
  public PaymentTextDisplayerCommon get() {
    return new PaymentTextDisplayerCommon(paymentTextDisplayerHelperProvider.get());
  }

  public static PaymentTextDisplayerCommonFactory create(Provider<PaymentTextDisplayerHelper> paymentTextDisplayerHelperProvider) {
    return new PaymentTextDisplayerCommonFactory(paymentTextDisplayerHelperProvider);
  }
}
