package io.mpos.core.common.obfuscated;

/**
 * A workflow that can be aborted by the merchant or by a lost accessory connection.
 */
public interface WorkflowAbort {

    void abort(WorkflowAbortListener listener);

    /**
     * This is used when the connection is lost, and it takes no listener to report to.
     */
    void abortAsResultOfAccessoryDisconnect();
}
