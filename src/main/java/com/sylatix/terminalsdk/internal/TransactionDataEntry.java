package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.objects.TransactionType;

/** One "transactionData" entry of a reader profile: the AIDs it offers for the transaction types it lists. */
final class TransactionDataEntry {
    @SerializedName("aidProfiles")
    private AidProfile[] mAidProfiles;
    /**
     * Gson maps each string to a TransactionType by constant name, such as
     * "TRANSACTION_TYPE_PURCHASE". An unknown name becomes null.
     */
    @SerializedName("transactionTypes")
    private TransactionType[] mTransactionTypes;

    AidProfile[] getAidProfiles() {
        return mAidProfiles;
    }

    TransactionType[] getTransactionTypes() {
        return mTransactionTypes;
    }
}
