/*
 * Holds one mutable boolean, and the copy constructor lets a caller change its own instance
 * without touching the source.
 */
package io.mpos.shared.provider;

/**
 * Local, process-wide switches of the provider; debug builds may replace them.
 */
public class ProviderLocalConfiguration {

    /**
     * Starts as false, the Java default, unless a setter or the copy constructor sets it.
     */
    private boolean showNFCUpgradeScreen;

    public ProviderLocalConfiguration() {
    }

    /**
     * A null other throws NullPointerException.
     */
    public ProviderLocalConfiguration(ProviderLocalConfiguration other) {
        this.showNFCUpgradeScreen = other.showNFCUpgradeScreen;
    }

    public boolean isShowNFCUpgradeScreen() {
        return showNFCUpgradeScreen;
    }

    public void setShowNFCUpgradeScreen(boolean showNFCUpgradeScreen) {
        this.showNFCUpgradeScreen = showNFCUpgradeScreen;
    }
}
