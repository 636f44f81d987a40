package com.taldanex.emv;

import com.sdk.contactless.CombinationLookup;
import com.stripe.proto.model.config.ContactlessCombination;

public final class CombinationValues {
    private CombinationValues() {
    }

    // The value the server combination holds for scheme, or defaultValue when it holds none.
    public static byte[] valueOrDefault(ContactlessCombination combination, String scheme, byte[] defaultValue)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // Whatever the lookup throws reaches the caller as it is.
        return CombinationLookup.extract(combination, scheme, defaultValue);
    }
}
