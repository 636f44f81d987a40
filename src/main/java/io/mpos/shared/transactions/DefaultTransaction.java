/*
 * Holds one payment's data. Amount, currency, type and mode are set at construction, and the
 * identifiers, status, receipts and approval type are set through setters as processing goes on.
 * Beside the data it keeps references to an accessory, provider, workflow interaction and abort
 * handle, which plain setters attach and detach. Only propagateStateChange posts a bus event; it
 * carries the new state and whether an abort handle is set at that moment. The status details and
 * payment details objects are created once, and callers change them through the instances the
 * getters return.
 */
package io.mpos.shared.transactions;

import io.mpos.core.common.obfuscated.WorkflowAbort;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.TransactionStateChangedBusEvent;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.workflows.WorkflowInteraction;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionMode;
import io.mpos.transactions.TransactionState;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.TransactionWorkflowType;
import io.mpos.transactions.receipts.SimpleReceipt;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The SDK's transaction. It starts INITIALIZED and IDLE; while a workflow runs it holds the
 * accessory, provider and workflow references, and it can be aborted only while an abort workflow
 * is set.
 */
public class DefaultTransaction implements Transaction {

    private String mIdentifier;
    private String mSessionIdentifier;
    private String mCustomIdentifier;
    private String mReferencedTransactionIdentifier;
    private BigDecimal mAmount;
    private BigDecimal mTipAmount;
    private final Currency mCurrency;
    private final TransactionType mType;
    private final TransactionMode mMode;
    private TransactionWorkflowType mWorkflow = TransactionWorkflowType.POS;
    private TransactionState mState = TransactionState.IDLE;
    private TransactionStatus mStatus = TransactionStatus.INITIALIZED;
    /**
     * Never replaced and has no setter; callers fill in status details through the returned
     * instance.
     */
    private final DefaultTransactionStatusDetails mStatusDetails = new DefaultTransactionStatusDetails();
    private final DefaultPaymentDetails mPaymentDetails = new DefaultPaymentDetails();
    private TransactionFlags.ApprovalType mApprovalType;
    private SimpleReceipt mCustomerReceipt;
    private SimpleReceipt mMerchantReceipt;
    private Date mCreated = new Date();

    /**
     * Not payment data: these four references may be null, and canBeAborted depends only on
     * mWorkflowAbort.
     */
    private AbstractPaymentAccessory mAccessory;
    private Provider mProvider;
    private WorkflowInteraction mWorkflowInteraction;
    private WorkflowAbort mWorkflowAbort;

    /**
     * Tip, identifiers, receipts and approval type start null; the amount can be replaced later
     * with setAmount, while currency, type and mode cannot change.
     */
    public DefaultTransaction(BigDecimal amount, Currency currency, TransactionType type, TransactionMode mode) {
        mAmount = amount;
        mCurrency = currency;
        mType = type;
        mMode = mode;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    /** When the transaction took place, which its receipts show; by default when it was made. */
    public Date getCreated() {
        return mCreated;
    }

    public void setCreated(Date created) {
        mCreated = created;
    }

    @Override
    public String getSessionIdentifier() {
        return mSessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        mSessionIdentifier = sessionIdentifier;
    }

    public String getCustomIdentifier() {
        return mCustomIdentifier;
    }

    public void setCustomIdentifier(String customIdentifier) {
        mCustomIdentifier = customIdentifier;
    }

    public String getReferencedTransactionIdentifier() {
        return mReferencedTransactionIdentifier;
    }

    public void setReferencedTransactionIdentifier(String referencedTransactionIdentifier) {
        mReferencedTransactionIdentifier = referencedTransactionIdentifier;
    }

    @Override
    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    /**
     * The tip included in the amount; null without one.
     */
    public BigDecimal getTipAmount() {
        // Stored independently of mAmount; nothing here adds it to or subtracts it from the
        // amount.
        return mTipAmount;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        mTipAmount = tipAmount;
    }

    @Override
    public Currency getCurrency() {
        return mCurrency;
    }

    @Override
    public TransactionType getType() {
        return mType;
    }

    @Override
    public TransactionMode getMode() {
        return mMode;
    }

    public TransactionWorkflowType getWorkflow() {
        return mWorkflow;
    }

    public void setWorkflow(TransactionWorkflowType workflow) {
        mWorkflow = workflow;
    }

    @Override
    public TransactionState getState() {
        return mState;
    }

    /**
     * Sets the state and posts it on the bus together with whether the transaction can be aborted.
     */
    public void propagateStateChange(TransactionState state) {
        // The field is assigned before posting, so a subscriber that calls getState on the event's
        // transaction sees the new value. canBeAborted is evaluated at post time, so attach or
        // clear the abort handle before calling this if the event must reflect the change.
        mState = state;
        BusProvider.getInstance().post(new TransactionStateChangedBusEvent(this, state, canBeAborted()));
    }

    @Override
    public TransactionStatus getStatus() {
        return mStatus;
    }

    public void setStatus(TransactionStatus status) {
        // Unlike propagateStateChange, changing the status posts no bus event.
        mStatus = status;
    }

    @Override
    public DefaultTransactionStatusDetails getStatusDetails() {
        return mStatusDetails;
    }

    public DefaultPaymentDetails getPaymentDetails() {
        return mPaymentDetails;
    }

    public TransactionFlags.ApprovalType getApprovalType() {
        return mApprovalType;
    }

    public void setApprovalType(TransactionFlags.ApprovalType approvalType) {
        mApprovalType = approvalType;
    }

    public SimpleReceipt getCustomerReceipt() {
        return mCustomerReceipt;
    }

    public void setCustomerReceipt(SimpleReceipt customerReceipt) {
        mCustomerReceipt = customerReceipt;
    }

    public SimpleReceipt getMerchantReceipt() {
        return mMerchantReceipt;
    }

    public void setMerchantReceipt(SimpleReceipt merchantReceipt) {
        mMerchantReceipt = merchantReceipt;
    }

    public AbstractPaymentAccessory getAccessory() {
        return mAccessory;
    }

    public void setAccessory(AbstractPaymentAccessory accessory) {
        mAccessory = accessory;
    }

    public Provider getProvider() {
        return mProvider;
    }

    public void setProvider(Provider provider) {
        mProvider = provider;
    }

    public WorkflowInteraction getWorkflowInteraction() {
        return mWorkflowInteraction;
    }

    public void setWorkflowInteraction(WorkflowInteraction workflowInteraction) {
        mWorkflowInteraction = workflowInteraction;
    }

    public WorkflowAbort getWorkflowAbort() {
        return mWorkflowAbort;
    }

    /**
     * Passing null makes canBeAborted false, but the bus only learns of this at the next
     * propagateStateChange.
     */
    public void setWorkflowAbort(WorkflowAbort workflowAbort) {
        mWorkflowAbort = workflowAbort;
    }

    /**
     * True exactly when an abort handle is attached, whatever the state or status.
     */
    public boolean canBeAborted() {
        return mWorkflowAbort != null;
    }
}
