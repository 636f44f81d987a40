package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.listeners.DisplayProvider;

/** The display provider the library uses when the application sets none. */
final class DefaultDisplayProvider implements DisplayProvider {
    private final LibraryConfiguration configuration;

    DefaultDisplayProvider(LibraryConfiguration configuration) {
        this.configuration = configuration;
    }
}
