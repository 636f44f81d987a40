package com.sylatix.terminalsdk.listeners;

import com.sylatix.terminalsdk.iso8825.BerTlv;

import java.util.ArrayList;

/** Receives the answer (DET) to a data exchange request as TLVs. */
public interface DETListener {
    /**
     * Receives the reply to one dekSignal call, as TLVs.
     */
    void detSignal(ArrayList<BerTlv> tlvs);
}
