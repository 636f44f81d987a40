package io.mpos.ui.shared.model;

import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;

/**
 * How the payment screens look and which accessory their transactions run on.
 */
public class MposUiConfiguration {

    public enum AccessibilityModeOption {
        OPTION_VISIBLE,
        OPTION_HIDDEN
    }

    public enum PaymentOption {
        CARD,
        MOTO
    }

    /**
     * The screens' colours as ARGB ints.
     */
    public static class Appearance {
        /**
         * Both colours are fully opaque, with alpha FF. There are no setters, so every screen uses
         * these two colours.
         */
        private final int mColorPrimary = 0xFF1E88E5;
        private final int mBackgroundColor = 0xFFFFFFFF;

        public int getColorPrimary() {
            return mColorPrimary;
        }

        public int getBackgroundColor() {
            return mBackgroundColor;
        }
    }

    private final Appearance mAppearance = new Appearance();
    /**
     * Visible by default; the accessibility button still shows only when the transaction provider
     * has the mode available.
     */
    private AccessibilityModeOption mAccessibilityModeOption = AccessibilityModeOption.OPTION_VISIBLE;
    /**
     * The mock card reader by default, which is what a ProviderMode.MOCK provider runs on; other
     * modes need the caller's accessory.
     */
    private AccessoryParameters mTerminalParameters = new AccessoryParameters.Builder(AccessoryFamily.MOCK).build();

    public AccessibilityModeOption getAccessibilityModeOption() {
        return mAccessibilityModeOption;
    }

    public Appearance getAppearance() {
        return mAppearance;
    }

    public AccessoryParameters getTerminalParameters() {
        return mTerminalParameters;
    }

    public void setAccessibilityModeOption(AccessibilityModeOption accessibilityModeOption) {
        mAccessibilityModeOption = accessibilityModeOption;
    }

    /**
     * Affects whatever reads the configuration afterwards; after each MposUi.initialize the mock
     * default applies again.
     */
    public void setTerminalParameters(AccessoryParameters terminalParameters) {
        mTerminalParameters = terminalParameters;
    }
}
