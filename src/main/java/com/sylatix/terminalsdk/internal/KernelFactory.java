package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.listeners.ResourceProvider;

/**
 * Gives LibraryConfiguration the kernel's capture settings. No resource key names a capture file, so
 * they are CaptureConfig's own: no tags, commands or responses captured.
 */
final class KernelFactory {
    private KernelFactory() {
    }

    /**
     * Builds a new CaptureConfig on each call, so no two callers share one.
     */
    static CaptureConfig create(ResourceProvider resourceProvider) {
        CaptureConfig config = new CaptureConfig();
        config.parseCaptureTags();
        return config;
    }
}
