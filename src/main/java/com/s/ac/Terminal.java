package com.s.ac;

import com.sylatix.terminalsdk.iso8825.BerTlv;

/**
 * The terminal a contactless payment runs on, as the kernel configurations read it: its data as
 * one TLV.
 */
public interface Terminal {
    /**
     * Returns all of the terminal's data wrapped as one BerTlv, not a list.
     */
    BerTlv getTerminalTlv();
}
