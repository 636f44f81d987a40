package io.mpos.shared.accessories.modules.listener;

import io.mpos.core.common.obfuscated.CardUpgradeType;

/**
 * Adds a cancel and an upgrade to another card interface to the outcomes of an operation.
 */
public abstract class GenericOperationSuccessCancelUpgradeFailureListener<S, R> extends GenericOperationSuccessFailureListener<S, R> {

    public abstract void onOperationCancel(S sender);

    /**
     * The operation moved to another card interface, named by upgradedTo, rather than finishing.
     */
    public abstract void onOperationUpgrade(S sender, CardUpgradeType upgradedTo);
}
