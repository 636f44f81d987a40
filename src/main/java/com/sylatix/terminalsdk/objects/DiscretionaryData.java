package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.iso8825.BerTlv;

import java.util.ArrayList;

/** The TLVs a transaction's outcome carries beside its status. */
public class DiscretionaryData {
    private final ArrayList<BerTlv> content = new ArrayList<>();

    /**
     * Keeps insertion order and duplicates. Nothing here checks the tag.
     */
    public void addContent(BerTlv tlv) {
        content.add(tlv);
    }
}
