/*
 * Supplies the PaymentTextDisplayerHelper binding from one shared factory instance; each get()
 * returns a new BarcodeScanSettings.
 */
package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;

/**
 * Dagger factory for the PaymentTextDisplayerHelper binding (a BarcodeScanSettings).
 */
public final class PaymentTextDisplayerHelperFactory implements Factory<PaymentTextDisplayerHelper> {
  /**
   * A single instance suffices because the factory holds no state.
   */
  private static final PaymentTextDisplayerHelperFactory INSTANCE = new PaymentTextDisplayerHelperFactory();

  @Override
  public PaymentTextDisplayerHelper get() {
    return new BarcodeScanSettings();
  }

  public static PaymentTextDisplayerHelperFactory create() {
    return INSTANCE;
  }
}
