/*
 * Shared state of a card reader: its module references, the feature and requirement sets, the
 * idle-screen settings and the WorkflowInteraction of the running workflow. Modules reach that
 * WorkflowInteraction through this reader, since AbstractModule keeps the reader cast to
 * AbstractPaymentAccessory. The getters hand out the live fields rather than copies. Subclasses
 * implement resetGlobalStateBeforeTransaction and readBatteryState.
 */
package io.mpos.shared.accessories.payment;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.AccessoryType;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.shared.accessories.AbstractAccessory;
import io.mpos.shared.accessories.PaymentAccessoryRequirement;
import io.mpos.shared.accessories.modules.AbstractBarcodeScannerModule;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;
import io.mpos.shared.accessories.modules.AbstractDisplayModule;
import io.mpos.shared.accessories.modules.AbstractInteractionModule;
import io.mpos.shared.accessories.modules.AbstractPrinterModule;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.workflows.WorkflowInteraction;

import java.util.EnumSet;
import java.util.Set;

/**
 * Base for card readers. Subclasses create their modules and state their features and
 * requirements; a module the reader lacks stays null.
 */
public abstract class AbstractPaymentAccessory extends AbstractAccessory implements PaymentAccessory {

    /**
     * The subclass fills these fields. The getters below return them as they are, with no lazy
     * creation.
     */
    protected AbstractCardProcessingModule mCardProcessingModule;
    protected AbstractDisplayModule mDisplayModule;
    protected AbstractInteractionModule mInteractionModule;
    protected AbstractPrinterModule mPrinterModule;
    protected AbstractBarcodeScannerModule mBarcodeScannerModule;

    /**
     * Both EnumSets start empty and subclasses add to them. The getters return these same mutable
     * sets, so a caller's add or remove changes what the reader reports.
     */
    protected final Set<PaymentAccessoryFeatures> mPaymentAccessoryFeatures = EnumSet.noneOf(PaymentAccessoryFeatures.class);
    protected final Set<PaymentAccessoryRequirement> mPaymentAccessoryRequirements = EnumSet.noneOf(PaymentAccessoryRequirement.class);

    /**
     * True when the reader reports its own type, so the whitelist must not overwrite it.
     */
    protected boolean mTypeProvidedByAccessory;
    /**
     * In this class both fields are written only together, by setIdleScreenText. mKeepAlive has no
     * getter here, so subclasses read it directly.
     */
    protected String mIdleScreenText;
    protected boolean mKeepAlive;

    /**
     * Volatile, so a WorkflowInteraction set on one thread is seen by module code reading it on
     * another. It stays null until a workflow sets one.
     */
    private volatile WorkflowInteraction mWorkflowInteraction;

    public AbstractPaymentAccessory(CommunicationModule communicationModule) {
        super(communicationModule);
    }

    public AbstractCardProcessingModule getCardProcessingModule() {
        return mCardProcessingModule;
    }

    @Override
    public AbstractDisplayModule getDisplayModule() {
        return mDisplayModule;
    }

    public AbstractInteractionModule getInteractionModule() {
        return mInteractionModule;
    }

    public AbstractPrinterModule getPrinterModule() {
        return mPrinterModule;
    }

    public AbstractBarcodeScannerModule getBarcodeScannerModule() {
        return mBarcodeScannerModule;
    }

    @Override
    public Set<PaymentAccessoryFeatures> getPaymentAccessoryFeatures() {
        return mPaymentAccessoryFeatures;
    }

    public Set<PaymentAccessoryRequirement> getPaymentAccessoryRequirements() {
        return mPaymentAccessoryRequirements;
    }

    @Override
    public boolean isTypeProvidedByAccessory() {
        return mTypeProvidedByAccessory;
    }

    /**
     * Assigns the inherited mAccessoryType without checking isTypeProvidedByAccessory, so callers
     * such as the whitelist step must test that flag first.
     */
    @Override
    public void setType(AccessoryType type) {
        mAccessoryType = type;
    }

    /**
     * The text shown while no transaction runs; keepAlive keeps the reader awake showing it.
     */
    public void setIdleScreenText(String idleScreenText, boolean keepAlive) {
        mIdleScreenText = idleScreenText;
        mKeepAlive = keepAlive;
    }

    public String getIdleScreenText() {
        return mIdleScreenText;
    }

    /**
     * Returns null until setWorkflowInteraction has been called.
     */
    public WorkflowInteraction getWorkflowInteraction() {
        return mWorkflowInteraction;
    }

    /**
     * Passing null detaches the reader from any workflow. The latest write wins, with no
     * comparison against the current value.
     */
    public void setWorkflowInteraction(WorkflowInteraction workflowInteraction) {
        mWorkflowInteraction = workflowInteraction;
    }

    /**
     * Clears what a previous transaction left on the reader.
     */
    public abstract void resetGlobalStateBeforeTransaction();

    /**
     * Reads the battery from the reader; afterwards getBatteryState and getBatteryLevel hold it.
     */
    public abstract void readBatteryState(GenericOperationSuccessFailureListener<Accessory, AccessoryBatteryState> listener);
}
