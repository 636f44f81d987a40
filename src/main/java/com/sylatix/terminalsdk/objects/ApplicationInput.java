package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.iso8825.BerTlv;

import java.util.ArrayList;

/**
 * A ScriptProvider's answer to data received in an exchange: TLVs to add to the reply, the tags to
 * read, the TLVs to write before and after the GENERATE AC, and whether the transaction goes on.
 */
public class ApplicationInput {
    private final ArrayList<BerTlv> additionalTlvs;
    /**
     * Raw tag bytes, unlike the other fields, which are lists of TLVs.
     */
    private final byte[] tagsToRead;
    /**
     * These hold the same data as the FIRST_OPTIONAL and SECOND_OPTIONAL objects in Codes.
     */
    private final ArrayList<BerTlv> tlvsToWriteBeforeGenAC;
    private final ArrayList<BerTlv> tlvsToWriteAfterGenAC;
    private final boolean continueWithTransaction;

    public ApplicationInput(ArrayList<BerTlv> additionalTlvs, byte[] tagsToRead, ArrayList<BerTlv> tlvsToWriteBeforeGenAC,
            ArrayList<BerTlv> tlvsToWriteAfterGenAC, boolean continueWithTransaction) {
        // The lists and the array are kept as given, not copied, so later changes by the provider
        // show here.
        this.additionalTlvs = additionalTlvs;
        this.tagsToRead = tagsToRead;
        this.tlvsToWriteBeforeGenAC = tlvsToWriteBeforeGenAC;
        this.tlvsToWriteAfterGenAC = tlvsToWriteAfterGenAC;
        this.continueWithTransaction = continueWithTransaction;
    }

    public ArrayList<BerTlv> additionalTlvs() {
        return additionalTlvs;
    }

    public byte[] tagsToRead() {
        return tagsToRead;
    }

    public ArrayList<BerTlv> tlvsToWriteBeforeGenAC() {
        return tlvsToWriteBeforeGenAC;
    }

    public ArrayList<BerTlv> tlvsToWriteAfterGenAC() {
        return tlvsToWriteAfterGenAC;
    }

    public boolean continueWithTransaction() {
        return continueWithTransaction;
    }
}
