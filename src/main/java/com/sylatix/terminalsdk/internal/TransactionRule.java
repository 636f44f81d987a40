package com.sylatix.terminalsdk.internal;

import java.util.ArrayList;
import java.util.Objects;

/** The AIDs a reader profile offers for one transaction type. */
final class TransactionRule {
    private final ArrayList<AidProfile> aidProfiles = new ArrayList<>();

    void addAidProfile(AidProfile aid) {
        aidProfiles.add(aid);
    }

    /** Takes a derived profile's AIDs: each replaces the AID of the same name here, or is added. */
    void merge(TransactionRule derived) {
        for (AidProfile aid : derived.aidProfiles) {
            // Remove before add, so each AID appears once and the derived entry ends up last. AIDs
            // are compared with equals, and null matches null.
            aidProfiles.removeIf(own -> Objects.equals(own.getAid(), aid.getAid()));
            aidProfiles.add(aid);
        }
    }
}
