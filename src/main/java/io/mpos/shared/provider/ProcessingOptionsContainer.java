package io.mpos.shared.provider;

import io.mpos.core.common.obfuscated.AidConstraints;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.transactions.TransactionType;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Resolves processing options per scheme and source: a scheme+source entry wins, then the source
 * default (for allowed schemes only), then the shared approved or blocked options.
 */
public class ProcessingOptionsContainer {
    private static final String TAG = ProcessingOptionsContainer.class.getSimpleName();

    /**
     * The returned maps and sets are the live internal instances, so callers of the getters can
     * mutate this container.
     */
    private Map<PaymentDetailsSource, ProcessingOptions>                        sourceSpecificOptions = new HashMap<>();
    private Map<PaymentDetailsScheme, Map<PaymentDetailsSource, ProcessingOptions>> sourceAndSchemeSpecificOptions = new HashMap<>();
    private EnumSet<ProcessingOptions.Behavior>                                 accessoryBehaviors = EnumSet.noneOf(ProcessingOptions.Behavior.class);
    private EnumSet<ProcessingOptions.Feature>                                  features = EnumSet.noneOf(ProcessingOptions.Feature.class);
    private Map<TransactionType, Set<PaymentDetailsScheme>>                     blockedTransactionTypes = new HashMap<>();

    /**
     * Shared instances handed out by getProcessingOptions; mutating a returned object changes the
     * result for every scheme that falls back to it.
     */
    private final ProcessingOptions            approvedOptions;
    private final ProcessingOptions            blockedOptions;
    private final EnumSet<PaymentDetailsScheme> supportedSchemes;
    private final EnumSet<PaymentDetailsScheme> allowedSchemes;
    private AidConstraints aidConstraints;

    /**
     * Default c'tor
     */
    public ProcessingOptionsContainer() {
        this.approvedOptions = createAllowedProcessingOptions();
        this.blockedOptions = createBlockedProcessingOptions();
        // Every scheme counts as supported; isTransactionAllowed can only exclude a scheme through
        // allowedSchemes or block lists.
        this.supportedSchemes = EnumSet.allOf(PaymentDetailsScheme.class);
        this.allowedSchemes = EnumSet.allOf(PaymentDetailsScheme.class);
        // These three schemes are not allowed by default, so without a scheme-specific entry they
        // resolve to blockedOptions.
        this.allowedSchemes.remove(PaymentDetailsScheme.GH_LINK);
        this.allowedSchemes.remove(PaymentDetailsScheme.UNION_PAY);
        this.allowedSchemes.remove(PaymentDetailsScheme.UNION_PAY_COMMON_DEBIT);
        this.aidConstraints = new AidConstraints();
    }

    private ProcessingOptions createAllowedProcessingOptions() {
        final ProcessingOptions newProcessingOptions = new ProcessingOptions();
        newProcessingOptions.setStatus(ProcessingOptions.Status.ALLOWED);
        newProcessingOptions.setFallbackStatus(ProcessingOptions.Status.ALLOWED);
        newProcessingOptions.setFallbackRequiredRetries(0);
        newProcessingOptions.setCvm(ProcessingOptions.CVM.DEFAULT);
        newProcessingOptions.setNoCvmLimit(BigDecimal.ZERO);
        newProcessingOptions.setCoBrandingSupported(true);
        return newProcessingOptions;
    }

    /**
     * Identical to the approved options except that status and fallback status are BLOCKED.
     */
    private ProcessingOptions createBlockedProcessingOptions() {
        final ProcessingOptions newProcessingOptions = new ProcessingOptions();
        newProcessingOptions.setStatus(ProcessingOptions.Status.BLOCKED);
        newProcessingOptions.setFallbackStatus(ProcessingOptions.Status.BLOCKED);
        newProcessingOptions.setFallbackRequiredRetries(0);
        newProcessingOptions.setCvm(ProcessingOptions.CVM.DEFAULT);
        newProcessingOptions.setNoCvmLimit(BigDecimal.ZERO);
        newProcessingOptions.setCoBrandingSupported(true);
        return newProcessingOptions;
    }

    /**
     * True only when the type has a scheme set that contains the scheme; a type with no entry
     * blocks nothing.
     */
    private boolean shouldBlockTransaction(final PaymentDetailsScheme scheme,
                                           final TransactionType transactionType) {
        return this.blockedTransactionTypes.containsKey(transactionType) &&
                this.blockedTransactionTypes.get(transactionType).contains(scheme);
    }

    /**
     * Adds an EMV Accessory Behavior to
     * this {@link ProcessingOptionsContainer}.
     *
     * @param behavior the {@link ProcessingOptions.Behavior}.
     */
    public void addAccessoryBehavior(final ProcessingOptions.Behavior behavior) {
        this.accessoryBehaviors.add(behavior);
    }

    /**
     * Adds several EMV Accessory Behaviors to
     * this {@link ProcessingOptionsContainer}.
     *
     * @param behaviors a set of {@link ProcessingOptions.Behavior} objects.
     */
    public void addAccessoryBehaviors(final Set<ProcessingOptions.Behavior> behaviors) {
        this.accessoryBehaviors.addAll(behaviors);
    }

    /**
     * Adds a source specific {@link ProcessingOptions} object to the
     * container.
     * This option will act as default for all schemes, that are allowed,
     * but don't have a specific option.
     *
     * @param source an source to which these options apply as default
     * @param options the {@link ProcessingOptions} for this source
     */
    public void addDefaultProcessingOptions(final PaymentDetailsSource source,
                                            final ProcessingOptions options) {
        // Replaces any earlier default for the same source.
        this.sourceSpecificOptions.put(source, options);
    }

    /**
     * Adds a certain {@link ProcessingOptions.Feature} to
     * this {@link ProcessingOptionsContainer}.
     *
     * @param feature the {@link ProcessingOptions.Feature}.
     */
    public void addFeature(final ProcessingOptions.Feature feature) {
        this.features.add(feature);
    }

    /**
     * Adds a {@link ProcessingOptions} object to the container for a specific
     * scheme/source.
     * This option will override any default option for the source
     *
     * @param scheme the scheme to which these options apply
     * @param source the source to which these options apply
     * @param options the {@link ProcessingOptions} for this scheme
     */
    public void addSchemeProcessingOptions(final PaymentDetailsScheme scheme,
                                           final PaymentDetailsSource source,
                                           final ProcessingOptions options) {

        final Map<PaymentDetailsSource, ProcessingOptions> optionsForSourceAndScheme;
        // Creates the per-scheme map lazily; a later call for the same scheme and source
        // overwrites the earlier options.
        if (!this.sourceAndSchemeSpecificOptions.containsKey(scheme)) {
            optionsForSourceAndScheme = new HashMap<>();
            this.sourceAndSchemeSpecificOptions.put(scheme, optionsForSourceAndScheme);
        } else {
            optionsForSourceAndScheme = this.sourceAndSchemeSpecificOptions.get(scheme);
        }

        optionsForSourceAndScheme.put(source, options);
    }

    /**
     * @return the {@link ProcessingOptions.Behavior}s of this {@link ProcessingOptionsContainer}.
     */
    public EnumSet<ProcessingOptions.Behavior> getAccessoryBehaviors() {
        return this.accessoryBehaviors;
    }

    /**
     * @return the AID constraints; an empty instance unless set
     */
    public AidConstraints getAidConstraints() {
        return this.aidConstraints;
    }

    /**
     * @return the {@link ProcessingOptions.Feature}s of this {@link ProcessingOptionsContainer}.
     */
    public EnumSet<ProcessingOptions.Feature> getFeatures() {
        return this.features;
    }

    /**
     * Retrieves {@link ProcessingOptions} for a certain scheme/source combination.
     *
     * @param scheme the scheme of interest
     * @param source the source of interest
     * @return the ProcessingOptions that have either been set specifically for this scheme
     * or the default options for this source. Blocked options if the scheme is not allowed
     */
    public ProcessingOptions getProcessingOptions(final PaymentDetailsScheme scheme,
                                                  final PaymentDetailsSource source) {
        final Map<PaymentDetailsSource, ProcessingOptions> specificOptionsPerScheme;
        // Scheme-specific entries apply even to schemes outside allowedSchemes, so configuring
        // GH_LINK here unblocks it.
        if (this.sourceAndSchemeSpecificOptions.containsKey(scheme) &&
                this.sourceAndSchemeSpecificOptions.get(scheme).containsKey(source)) {
            specificOptionsPerScheme = this.sourceAndSchemeSpecificOptions.get(scheme);
        } else if (this.sourceSpecificOptions.containsKey(source) &&
                this.allowedSchemes.contains(scheme)) {
            specificOptionsPerScheme = this.sourceSpecificOptions;
        } else if (this.allowedSchemes.contains(scheme)) {
            // allowed schemes without any configured options are approved
            return this.approvedOptions;
        } else {
            return this.blockedOptions;
        }
        // Never null here, because both branches have already confirmed that the key is present.
        return specificOptionsPerScheme.get(source);
    }

    /**
     * @return the {@link PaymentDetailsScheme}s and {@link PaymentDetailsSource}s of
     * this {@link ProcessingOptionsContainer}.
     */
    public Map<PaymentDetailsScheme, Map<PaymentDetailsSource, ProcessingOptions>> getSourceAndSchemeSpecificOptions() {
        return this.sourceAndSchemeSpecificOptions;
    }

    /**
     * @return the source specific default {@link ProcessingOptions}
     */
    public Map<PaymentDetailsSource, ProcessingOptions> getSourceSpecificOptions() {
        return this.sourceSpecificOptions;
    }

    /**
     * Returns whether the provided scheme/source combination allows
     * special co-branding handling.
     *
     * @param scheme the scheme
     * @param source the source
     * @return whether this combination support co-branding
     */
    public boolean isCoBrandingSupported(final PaymentDetailsScheme scheme, final PaymentDetailsSource source) {
        return getProcessingOptions(scheme, source).isCoBrandingSupported();
    }

    /**
     * This method checks if the provided feature is enabled.
     *
     * @param feature the {@link ProcessingOptions.Feature} to be checked.
     * @return whether the feature is enabled.
     */
    public boolean isFeatureEnabled(final ProcessingOptions.Feature feature) {
        return this.features.contains(feature);
    }

    /**
     * This method checks if the full EMV refund workflow is enabled.
     *
     * @return whether the full EMV refund workflow is enabled.
     */
    public boolean isFullEmvRefundEnabled() {
        return accessoryBehaviors.contains(ProcessingOptions.Behavior.FULL_EMV_REFUND_WORKFLOW);
    }

    /**
     * This method checks if the quick chip refund workflow is enabled.
     *
     * @return whether the quick chip refund workflow is enabled.
     */
    public boolean isQuickChipRefundEnabled() {
        return accessoryBehaviors.contains(ProcessingOptions.Behavior.US_EMV_REFUND_WORKFLOW);
    }

    /**
     * This method checks if transactions for a certain payment details source are allowed.
     *
     * @param source the source to be checked.
     * @return whether transactions for this source are allowed.
     */
    public boolean isSourceAllowed(final PaymentDetailsSource source) {
        // Checks only the source default; a scheme-specific status is not considered here.
        if (this.sourceSpecificOptions.containsKey(source)) {
            return ProcessingOptions.Status.ALLOWED
                    .equals(this.sourceSpecificOptions.get(source).getStatus());
        } else {
            // Without a source default this is always true, since approvedOptions has ALLOWED
            // status.
            return ProcessingOptions.Status.ALLOWED.equals(this.approvedOptions.getStatus());
        }
    }

    /**
     * Returns whether the provided scheme/source combination is allowed
     * as a general processingOption for the application.
     *
     * @param scheme the scheme
     * @param source the source
     * @param transactionType the transaction type
     * @return whether this combination supported for the application
     */
    public boolean isTransactionAllowed(final PaymentDetailsScheme scheme,
                                        final PaymentDetailsSource source,
                                        final TransactionType transactionType) {
        // Order: unsupported scheme, then non-ALLOWED status (UNKNOWN included), then the type
        // block list.
        if (!this.supportedSchemes.contains(scheme)) {
            return false;
        }
        final ProcessingOptions processingOptions = getProcessingOptions(scheme, source);
        if (processingOptions.getStatus() != ProcessingOptions.Status.ALLOWED) {
            return false;
        }
        final boolean isTransactionBlocked =
                shouldBlockTransaction(scheme, transactionType);
        if (isTransactionBlocked) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for schemes that do not allow transactions of
     * the provided type.
     *
     * @param scheme the {@link PaymentDetailsScheme}
     * @param transactionType the {@link TransactionType}
     * @return true if the transaction is blocked, false otherwise
     */
    public boolean isTransactionTypeBlockedForScheme(final PaymentDetailsScheme scheme, final TransactionType transactionType) {
        final boolean isTransactionBlocked =
                shouldBlockTransaction(scheme, transactionType);
        if (isTransactionBlocked) {
            return true;
        }
        return false;
    }

    /**
     * This method checks if US Magstripe is enabled.
     *
     * @return whether US Magstripe is enabled.
     */
    public boolean isUSMagstripeEnabled() {
        return accessoryBehaviors.contains(ProcessingOptions.Behavior.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT) ||
                accessoryBehaviors.contains(ProcessingOptions.Behavior.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_SHOPPER);
    }

    /**
     * This method checks if the US EMV refund workflow is enabled.
     *
     * @return whether the US EMV refund workflow is enabled.
     */
    public boolean isUsEmvRefundEnabled() {
        return accessoryBehaviors.contains(ProcessingOptions.Behavior.US_EMV_REFUND_WORKFLOW);
    }

    public void setAidConstraints(final AidConstraints aidConstraints) {
        this.aidConstraints = aidConstraints;
    }

    /**
     * Merges into the existing map; a type already present has its scheme set replaced, not
     * unioned.
     */
    public void setBlockedTransactionTypesPerScheme(final Map<TransactionType, Set<PaymentDetailsScheme>> blockedTransactionTypesPerScheme) {
        this.blockedTransactionTypes.putAll(blockedTransactionTypesPerScheme);
    }

    /**
     * Returns whether, for the provided scheme/source combination
     * we should use the default CVM.
     *
     * @param scheme the scheme
     * @param source the source
     * @return whether the usage of the default CVM is indicated
     */
    public boolean shouldUseDefaultCvm(final PaymentDetailsScheme scheme, final PaymentDetailsSource source) {
        final boolean shouldUseDefaultCvm = getProcessingOptions(scheme, source).getCvm() == ProcessingOptions.CVM.DEFAULT;
        return shouldUseDefaultCvm;
    }

    /**
     * Get the number of schemes with specific processing options
     *
     * @return the number of schemes with specific processing options in the container
     */
    public  int size(){
        // Counts schemes, not scheme/source pairs; source defaults are not included.
        return this.sourceAndSchemeSpecificOptions.size();
    }

    @Override
    public String toString() {
        // The leading ", " after the brace is part of the current output format.
        return "ProcessingOptionsContainer{" +
                ", sourceSpecificOptions=" + sourceSpecificOptions +
                ", sourceAndSchemeSpecificOptions=" + sourceAndSchemeSpecificOptions +
                ", accessoryBehaviors=" + accessoryBehaviors +
                ", features=" + features +
                ", blockedTransactionTypesPerScheme=" + blockedTransactionTypes +
                '}';
    }

}
