package io.mpos.core.common.obfuscated;

import dagger.internal.Factory;
import io.mpos.shared.provider.CardHelper;

/**
 * Dagger factory of the card helper used by the magstripe workflows.
 */
public final class CardReaderHelperFactory implements Factory<CardHelper> {
    private static final CardReaderHelperFactory INSTANCE = new CardReaderHelperFactory();

    @Override
    public CardHelper get() {
        // Each call makes a new CardHelper; only the factory is shared.
        return new CardHelper();
    }

    public static CardReaderHelperFactory create() {
        return INSTANCE;
    }
}
