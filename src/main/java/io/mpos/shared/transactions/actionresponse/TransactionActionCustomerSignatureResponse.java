package io.mpos.shared.transactions.actionresponse;

import io.mpos.transactions.actionresponse.TransactionActionResponse;

/**
 * The customer's signature (or none when it is to be given on the paper receipt) and whether it
 * was confirmed.
 */
public class TransactionActionCustomerSignatureResponse implements TransactionActionResponse {

    /**
     * The array is kept as passed, not copied, so changes by the creator after construction show
     * here.
     */
    private final byte[] mSignature;
    private final boolean mConfirmed;
    private final boolean mSignatureOnReceipt;

    public TransactionActionCustomerSignatureResponse(byte[] signature, boolean confirmed, boolean signatureOnReceipt) {
        mSignature = signature;
        mConfirmed = confirmed;
        mSignatureOnReceipt = signatureOnReceipt;
    }

    /**
     * Returns the stored array itself; writing to it changes this response.
     */
    public byte[] getSignature() {
        return mSignature;
    }

    public boolean isConfirmed() {
        return mConfirmed;
    }

    public boolean isSignatureOnReceipt() {
        return mSignatureOnReceipt;
    }
}
