package com.taldanex.session;

import com.taldanex.kernel.KernelSession;

/**
 * Holds no state, so one instance can execute any number of sessions.
 */
public final class TransactionExecutor {
    // The kernel's run is not part of this code: the session comes back as it is, for its result.
    public KernelSession execute(KernelSession session) {
        return session;
    }
}
