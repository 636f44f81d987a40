/*
 * Pairs the status of an update check with the set of components that need an update; both are
 * fixed at construction and returned as given.
 */
package io.mpos.accessories;

import java.util.Set;

/**
 * The result of an update check: the status and the parts that need an update.
 */
public class AccessoryUpdateRequirement {
    private final AccessoryUpdateRequirementStatus mUpdateRequirementStatus;
    private final Set<AccessoryUpdateRequirementComponent> mUpdateRequirementComponents;

    public AccessoryUpdateRequirement(AccessoryUpdateRequirementStatus updateRequirementStatus, Set<AccessoryUpdateRequirementComponent> updateRequirementComponents) {
        mUpdateRequirementStatus = updateRequirementStatus;
        // The set is stored by reference, not copied, so changes the caller makes to it later show
        // through getUpdateRequirementComponents.
        mUpdateRequirementComponents = updateRequirementComponents;
    }

    public AccessoryUpdateRequirementStatus getUpdateRequirementStatus() {
        return mUpdateRequirementStatus;
    }

    public Set<AccessoryUpdateRequirementComponent> getUpdateRequirementComponents() {
        return mUpdateRequirementComponents;
    }
}
