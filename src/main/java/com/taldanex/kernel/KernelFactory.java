package com.taldanex.kernel;

import android.content.Context;

import java.util.HashMap;

public final class KernelFactory {
    private KernelFactory() {
    }

    public static KernelFactory create(Context context) {
        return new KernelFactory();
    }

    // A session over the card link, with the terminal data as it stands now.
    public KernelSession createSession(KernelCommunicationProvider provider) {
        // The copy means later changes to TerminalData do not reach a session already created, and
        // the session's changes do not reach TerminalData.
        return new KernelSession(provider, new HashMap<>(TerminalData.getInstance().getTags()));
    }
}
