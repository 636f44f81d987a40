package io.mpos.accessories;

/**
 * An accessory that can switch into a mode for visually impaired card holders.
 */
public interface AccessibilityModeFriendlyAccessory {
    boolean setAccessibilityModeEnabled(boolean enabled);

    boolean isAccessibilityModeSupported();
}
