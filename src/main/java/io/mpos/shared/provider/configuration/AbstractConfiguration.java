/*
 * Stores three values set from outside and leaves the accessory lookup to subclasses. Each getter
 * returns exactly what its setter last stored, or null before any set and after invalidate().
 */
package io.mpos.shared.provider.configuration;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;
import io.mpos.shared.provider.ProcessingOptionsContainer;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.util.Pair;

import java.util.Set;

/**
 * Holds the whitelist, processing options and merchant details a provision or synchronization
 * delivered; invalidate drops all three until they are delivered again.
 */
public abstract class AbstractConfiguration implements Configuration {

    private Set<WhitelistAccessory> whitelistAccessories;
    private ProcessingOptionsContainer processingOptionsContainer;
    /**
     * Typed as Object, so callers must know and cast the concrete type they stored.
     */
    private Object merchantDetails;

    /**
     * Answers with a Pair of the matching whitelist entries and an MposError; how the two halves
     * are filled is left to each subclass.
     */
    public abstract Pair<Set<WhitelistAccessory>, MposError> getWhitelistAccessoryForAccessory(PaymentAccessory entityAccessory);

    public Set<WhitelistAccessory> getWhitelistAccessories() {
        return whitelistAccessories;
    }

    /**
     * Stores the given set itself, not a copy, so later changes to that set show through
     * getWhitelistAccessories().
     */
    public void setWhitelistAccessories(Set<WhitelistAccessory> whitelistAccessories) {
        this.whitelistAccessories = whitelistAccessories;
    }

    public ProcessingOptionsContainer getProcessingOptionsContainer() {
        return processingOptionsContainer;
    }

    public void setProcessingOptionsContainer(ProcessingOptionsContainer processingOptionsContainer) {
        this.processingOptionsContainer = processingOptionsContainer;
    }

    public Object getMerchantDetails() {
        return merchantDetails;
    }

    public void setMerchantDetails(Object merchantDetails) {
        this.merchantDetails = merchantDetails;
    }

    /**
     * Clears all three fields together, so no stale whitelist, options or merchant details can be
     * read until the setters run again.
     */
    public void invalidate() {
        whitelistAccessories = null;
        processingOptionsContainer = null;
        merchantDetails = null;
    }
}
