package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.listeners.ResourceProvider;

/**
 * Called by LibraryConfiguration.initializeLibrary() after ProfileStore and TagRegistry. Neither the
 * code nor a resource key says what it loads, and nothing reads a result of it, so initialise has
 * nothing to do.
 */
final class KernelLoader {
    private KernelLoader() {
    }

    /**
     * Does nothing with the provider it gets, even when it is null.
     */
    static void initialise(ResourceProvider resourceProvider) {
    }
}
