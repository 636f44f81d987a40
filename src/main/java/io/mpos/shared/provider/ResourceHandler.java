/*
 * Tracks which accessories are connected, which transactions are ongoing and which accessory each
 * one uses, which workflows each accessory belongs to, and a metrics-submission flag. Callers
 * attach transactions and workflows before work starts and detach them afterwards. canTransaction
 * uses this state to admit a new transaction only when nothing is ongoing and the accessory is
 * connected and unpaired. Transaction-accessory pairs live in a BidiMap so that lookups work from
 * either side.
 */
package io.mpos.shared.provider;

import io.mpos.accessories.Accessory;
import io.mpos.core.common.obfuscated.BidiMap;
import io.mpos.core.common.obfuscated.Workflow;
import io.mpos.transactions.Transaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResourceHandler {

    private static final String TAG = ResourceHandler.class.getSimpleName();

    /**
     * Connected accessories and ongoing transactions are kept in synchronized sets, and the
     * workflow map is a synchronized map.
     */
    private Set<Accessory> mConnectedAccessories;
    private boolean mMetricsSubmissionOngoing;

    private Set<Transaction> mOngoingTransactions;

    /**
     * Each accessory's workflow set is a CopyOnWriteArraySet, so the unmodifiable view returned by
     * getAttachedWorkflows can be iterated while workflows are attached or detached.
     */
    private Map<Accessory, Set<Workflow>> mAccessoryToWorkflow;
    private BidiMap<Transaction, Accessory> mTransactionAccessoryBidiMap;

    public ResourceHandler() {
        mConnectedAccessories = Collections.synchronizedSet(new HashSet());
        mOngoingTransactions = Collections.synchronizedSet(new HashSet());
        mTransactionAccessoryBidiMap = new BidiMap<>();
        mAccessoryToWorkflow = Collections.synchronizedMap(new HashMap<Accessory, Set<Workflow>>());
    }

    /**
     * Creates an empty workflow set for the accessory on first use and leaves an existing set
     * untouched, so attach, detach and get never find a missing entry.
     */
    private void internalInitForWorkflowAndAccessory(Accessory accessory) {
        if (!mAccessoryToWorkflow.containsKey(accessory)) {
            mAccessoryToWorkflow.put(accessory, new CopyOnWriteArraySet<Workflow>());
        }
    }

    public void addConnectedAccessory(Accessory accessory) {
        mConnectedAccessories.add(accessory);
    }

    /**
     * Only the transaction-accessory map is consulted, so this throws only when the transaction is
     * already paired with an accessory.
     */
    public void attachTransaction(final Transaction transaction) {
        if (isTransactionAttached(transaction)) {
            throw new IllegalArgumentException("This transaction is already attached: " + transaction);
        }
        mOngoingTransactions.add(transaction);
    }

    /**
     * Checks the accessory before the transaction, so when both are already in use the accessory
     * error is the one thrown. On success the pair is stored and the transaction counts as
     * ongoing.
     */
    public void attachTransaction(final Transaction transaction, final Accessory accessory) {
        if (isAccessoryUsedForTransaction(accessory)) {
            throw new IllegalArgumentException("This accessory is already attached: " + accessory);
        }
        if (isTransactionAttached(transaction)) {
            throw new IllegalArgumentException("This transaction is already attached: " + transaction);
        }
        mTransactionAccessoryBidiMap.put(transaction, accessory);
        mOngoingTransactions.add(transaction);
    }

    public void attachWorkflow(Workflow workflow, Accessory accessory) {
        internalInitForWorkflowAndAccessory(accessory);
        mAccessoryToWorkflow.get(accessory).add(workflow);
    }

    /**
     * Returns false if any transaction is ongoing, regardless of accessory, then if the accessory
     * is not connected, then if it is already paired. The result is true only when all three
     * checks pass.
     */
    public boolean canTransaction(final Transaction transaction, final Accessory accessory) {
        if (isAnyTransactionOngoing()) {
            return false;
        } else if (!isConnected(accessory)) {
            return false;
        } else if (isAccessoryUsedForTransaction(accessory)) {
            return false;
        } else {
            return true;
        }
    }

    public void detachTransaction(final Transaction transaction) {
        mOngoingTransactions.remove(transaction);
        mOngoingTransactions.size();
    }

    /**
     * Removing the pair by its transaction key also frees the accessory for
     * isAccessoryUsedForTransaction and canTransaction.
     */
    public void detachTransaction(final Transaction transaction, final Accessory accessory) {
        mTransactionAccessoryBidiMap.removeKey(transaction);
        mOngoingTransactions.remove(transaction);
        mOngoingTransactions.size();
    }

    public void detachWorkflow(final Workflow workflow, final Accessory accessory) {
        internalInitForWorkflowAndAccessory(accessory);
        mAccessoryToWorkflow.get(accessory).remove(workflow);
    }

    /**
     * For an unknown accessory this registers an empty set. isAccessoryInWorkflow still reports
     * that accessory as not in a workflow.
     */
    public Set<Workflow> getAttachedWorkflows(final Accessory accessory) {
        internalInitForWorkflowAndAccessory(accessory);
        return Collections.unmodifiableSet(mAccessoryToWorkflow.get(accessory));
    }

    public Transaction getTransactionRunningOnAccessory(final Accessory accessory) {
        return mTransactionAccessoryBidiMap.getKey(accessory);
    }

    /**
     * Reads the map without creating an entry. Both an absent accessory and an empty set give
     * false.
     */
    public boolean isAccessoryInWorkflow(final Accessory accessory) {
        Set<Workflow> workflows = mAccessoryToWorkflow.get(accessory);
        return (workflows != null && !workflows.isEmpty());
    }

    public boolean isAccessoryUsedForTransaction(final Accessory accessory) {
        return mTransactionAccessoryBidiMap.containsValue(accessory);
    }

    public boolean isAnyTransactionOngoing() {
        return mOngoingTransactions.size() > 0;
    }

    public boolean isConnected(final Accessory accessory) {
        return mConnectedAccessories.contains(accessory);
    }

    public boolean isMetricsSubmissionOngoing() {
        return mMetricsSubmissionOngoing;
    }

    public boolean isOngoing(final Transaction transaction) {
        return mOngoingTransactions.contains(transaction);
    }

    public boolean isTransactionAttached(final Transaction transaction) {
        return mTransactionAccessoryBidiMap.containsKey(transaction);
    }

    public void removeConnectedAccessory(Accessory accessory) {
        mConnectedAccessories.remove(accessory);
    }

    public void setMetricsSubmissionOngoing(boolean metricsSubmissionOngoing) {
        mMetricsSubmissionOngoing = metricsSubmissionOngoing;
    }
}
