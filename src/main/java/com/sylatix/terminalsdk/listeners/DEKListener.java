package com.sylatix.terminalsdk.listeners;

import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

/** Receives the kernel's data exchange request (DEK) and answers it through the DETListener given. */
public interface DEKListener {
    /**
     * The reply goes back through detListener.detSignal, not through a return value.
     */
    void dekSignal(ByteArrayWrapper data, DETListener detListener);
}
