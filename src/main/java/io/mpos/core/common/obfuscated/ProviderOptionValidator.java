package io.mpos.core.common.obfuscated;

/** Checks merchant credentials: the identifier is hex digits and '-', the secret digits and letters. */
public class ProviderOptionValidator {
    public static boolean isValidMerchantIdentifier(String merchantIdentifier) {
        // matches() must cover the whole string, so null or empty fails. "ab-12" passes; "ab_12"
        // does not.
        return merchantIdentifier != null && merchantIdentifier.matches("[0-9a-fA-F-]+");
    }

    public static boolean isValidMerchantSecretKey(String merchantSecretKey) {
        return merchantSecretKey != null && merchantSecretKey.matches("[0-9a-zA-Z]+");
    }
}
