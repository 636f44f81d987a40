package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposError;

/**
 * Result of a merchant abort.
 */
public interface WorkflowAbortListener {

    void success();

    /**
     * The abort did not go through; the error says why.
     */
    void failure(MposError error);
}
