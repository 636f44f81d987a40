package com.sylatix.terminalsdk.iso8825;

import java.util.ArrayList;

/** A named list of data objects: a profile's TLVs or an AID's. */
public class TlvList {
    private final String name;
    private final ArrayList<BerTlv> tlvs;

    public TlvList(String name, ArrayList<BerTlv> tlvs) {
        this.name = name;
        // Keeps the caller's list itself, so later changes to that list show here.
        this.tlvs = tlvs;
    }

    /** The list itself, not a copy. */
    public ArrayList<BerTlv> getListOfBerTlv() {
        return tlvs;
    }

    public void addTLVtoList(BerTlv tlv) {
        tlvs.add(tlv);
    }

    /** A copy whose data objects are copies too, so changing it leaves this list as it is. */
    @Override
    public TlvList clone() {
        ArrayList<BerTlv> copies = new ArrayList<>();
        for (BerTlv tlv : tlvs) {
            // Each object is cloned, so setValue on the copy leaves the original's values as they
            // were.
            copies.add(tlv.clone());
        }
        return new TlvList(name, copies);
    }
}
