package io.mpos.shared.accessories;

/**
 * Capabilities the backend grants an accessory for one transaction.
 */
public class AdditionalAccessoryCapabilities {
}
