/*
 * Records a timeline of timestamped profiler items (begin, end, error, event) per category,
 * together with an overall status, a '|'-joined list of error messages and weakly held context
 * such as the provider, transaction and accessory. The four recording methods all go through
 * addToProfilerItems, which first collapses repeated accessory-connect begins, then folds any
 * error into the status, and only then appends. Reset and persist act only when the caller passes
 * the current trigger source. Persisting goes to the online or offline transaction processor,
 * chosen by the mode given at the last reset.
 */
package io.mpos.shared.helper;

import io.mpos.accessories.Accessory;
import io.mpos.core.common.obfuscated.TransactionProcessor2;
import io.mpos.errors.MposError;
import io.mpos.featuretoggles.SdkFeatureToggle;
import io.mpos.platform.DeviceInformation;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionMode;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Profiler is used to measure execution times of certain operations.
 * <br><br>
 * Measurements are added with <i>beginMeasurement()</i>, <i>endMeasurement()</i>
 * and <i>endMeasurementWithError()</i>; events can be added with <i>event()</i>.
 * <br><br>
 * <i>resetFromTriggerSource()</i> clears the collected data and
 * <i>persistFromTriggerSource()</i> hands persisting over to the provider's
 * transaction processor, both only for the current trigger source.
 */
public class Profiler {

    /**
     * BEGIN and END bracket a measurement, ERROR closes one with a message in mError, and EVENT
     * marks a single point in time.
     */
    public enum Action {
        BEGIN, EVENT, END, ERROR
    }

    public enum Category {
        INTERNAL,
        PROVIDER,
        HTTP,
        ACCESSORY_CONNECT,
        ACCESSORY_UPDATE_CHECK,
        ACCESSORY_UPDATE,
        ACCESSORY_PROVISION,
        ACCESSORY_ERROR,
        TRANSACTION_LOOKUP,
        TRANSACTION_REGISTRATION,
        TRANSACTION_REFUND,
        TRANSACTION_CAPTURE,
        TRANSACTION_TIP_ADJUST,
        TRANSACTION_INCREMENTAL_AUTHORIZATION,
        SYNCHRONIZE_CONFIGURATION,
        TRANSACTION_PROCESSING,
        TRANSACTION_PROCESSING_UPDATE_CHECK,
        TRANSACTION_PROCESSING_DETECTING_CARD,
        TRANSACTION_PROCESSING_PAYMENT_WORKFLOW,
        TRANSACTION_PROCESSING_ON_DEVICE,
        TRANSACTION_PROCESSING_ACTION_REQUIRED,
        TRANSACTION_PROCESSING_EXECUTE,
        TRANSACTION_PROCESSING_FINALIZE,
        TRANSACTION_PROCESSING_ABORT,
        TRANSACTION_PROCESSING_VOID,
        TRANSACTION_PROCESSING_ERROR,
        TRANSACTION_PROCESSING_EXECUTE_RECOVERY,
        TRANSACTION_PROCESSING_VOID_RECOVERY,
        TRANSACTION_PROCESSING_FINALIZE_RECOVERY,
        TRANSACTION_PROVIDER_TRANSACTION_PROCESS,
        TRANSACTION_PROVIDER_PRINTING_PROCESS,
        TRANSACTION_PROVIDER_CARD_PROCESS,
        TRANSACTION_PROVIDER_SUBMIT_TRANSACTIONS_PROCESS,
        TRANSACTION_PROVIDER_SYNCHRONIZE_CONFIGURATION_PROCESS,
        RECEIPT_QUERY,
        TRANSACTION_QUERY,
        DCC_LOOKUP,
        IMAGE_COMPRESSION
    }

    public enum Status {
        OK, ERROR
    }

    /**
     * Checked by resetFromTriggerSource and persistFromTriggerSource; a call whose source differs
     * from the current one does nothing.
     */
    public enum TriggerSource {
        PROVIDER, TRANSACTION_PROVIDER
    }

    /**
     * One recorded entry; mTimepoint is the UTC string from getCurrentUtcString, and mError is
     * only set by endMeasurementWithError.
     */
    public static class ProfilerItem {
        Category mCategory;
        Action mAction;
        String mTimepoint;
        String mInfo;
        String mError;

        /**
         * Leaves mInfo null, as used for ERROR items.
         */
        public ProfilerItem(Category category, Action action, String timepoint) {
            this.mCategory = category;
            this.mAction = action;
            this.mTimepoint = timepoint;
        }

        public ProfilerItem(Category category, Action action, String timepoint, String info) {
            this.mCategory = category;
            this.mAction = action;
            this.mTimepoint = timepoint;
            this.mInfo = info;
        }

        public Action getAction() {
            return mAction;
        }

        public Category getCategory() {
            return mCategory;
        }

        public String getError() {
            return mError;
        }

        public String getInfo() {
            return mInfo;
        }

        public String getTimepoint() {
            return mTimepoint;
        }

        /**
         * Prints a null info or error as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "ProfilerData{" +
                    "mCategory=" + mCategory +
                    ", mAction=" + mAction +
                    ", mTimepoint=" + mTimepoint +
                    ", mInfo='" + mInfo + '\'' +
                    ", mError='" + mError + '\'' +
                    '}';
        }
    }

    /**
     * Separates the error messages accumulated in mStatusDetails, e.g. "A|B".
     */
    private static final char STATUS_DETAILS_DELIMITER = '|';

    private String mAccessoryIdentifier;
    /**
     * Held weakly, so getAccessory can return null once the accessory is collected, even without a
     * reset.
     */
    private WeakReference<Accessory> mAccessory;
    private String mPhoneInfo;
    private String mReferenceTimestamp;
    /**
     * Copy-on-write, so code iterating the list returned by getProfileItems is not disturbed by
     * concurrent adds or clears.
     */
    private List<ProfilerItem> mProfileItems;
    /**
     * Turns to ERROR with the first non-empty error message and stays so until a reset or
     * setStatus.
     */
    private Status mStatus = Status.OK;
    private String mStatusDetails;
    private WeakReference<DefaultProvider> mProvider;
    /**
     * Overwritten on each reset; decides which transaction processor persistFromTriggerSource
     * uses.
     */
    private TransactionMode mMode = TransactionMode.ONLINE;
    private WeakReference<Transaction> mTransaction;
    private TriggerSource mTriggerSource;


    /**
     * The trigger source must be set before the reset call, because the reset is a no-op unless
     * the sources match.
     */
    public Profiler() {
        mProfileItems = new CopyOnWriteArrayList<>();
        mTriggerSource = TriggerSource.PROVIDER;
        resetFromTriggerSource(TriggerSource.PROVIDER);
        mReferenceTimestamp = getCurrentUtcString();
    }

    /**
     * The duplicate check runs before the append, so the new item is not yet in the list while it
     * scans.
     */
    private void addToProfilerItems(ProfilerItem profilerData) {
        checkAndDeleteAccessoryConnectErrorRepetition(profilerData);
        updateStatusDetails(profilerData.getError());

        mProfileItems.add(profilerData);
    }

    /**
     * Scans back from the newest item over at most five items (counter 4 down to 0). If two
     * ACCESSORY_CONNECT BEGIN items are found, everything from the newer one to the end is
     * removed. Example: items [B5, E6, B7, X8] and a new B: the scan sees X8, B7 (first), E6, B5
     * (second), clears indices 7 and 8, and the new B follows E6. Non-matching items return at
     * once.
     */
    private void checkAndDeleteAccessoryConnectErrorRepetition(ProfilerItem profilerData) {
        if (profilerData.getCategory() != Category.ACCESSORY_CONNECT
                || profilerData.getAction() != Action.BEGIN) {
            return;
        }

        int numBeginCategory = 0;
        int maxItemsToCheck = 4;
        int firstIndex = -1;
        for (int i = mProfileItems.size() - 1; i >= 0; i--) {
            if (maxItemsToCheck < 0) {
                break;
            }
            maxItemsToCheck--;
            ProfilerItem item = mProfileItems.get(i);
            if (item.getCategory() == Category.ACCESSORY_CONNECT && item.getAction() == Action.BEGIN) {
                ++numBeginCategory;

                if (numBeginCategory == 1) {
                    firstIndex = i;
                }
                else if (numBeginCategory == 2) {
                    mProfileItems.subList(firstIndex, mProfileItems.size()).clear();
                }
            }
        }
    }

    /**
     * A new formatter is built per call, with millisecond precision in the pattern.
     */
    static String getCurrentUtcString() {
        SimpleDateFormat dateFormat = TimeHelper.createDateTimeFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Timestamps are always formatted in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    /**
     * Called from setProvider with the provider's device information.
     */
    private void setPhoneInfo(DeviceInformation deviceInfo) {
        mPhoneInfo = deviceInfo.getManufacturer() + " " + deviceInfo.getDeviceName();
    }

    /**
     * Null or empty messages leave status and details unchanged. The first message is stored alone
     * and later ones are appended after the delimiter, so errors "A" then "B" give "A|B".
     */
    private void updateStatusDetails(String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty()) {
            return;
        }

        int statusDetailsLength = mStatusDetails == null ? 0 : mStatusDetails.length();
        StringBuilder builder = new StringBuilder();
        if (statusDetailsLength > 0) {
            builder.append(mStatusDetails)
                    .append(STATUS_DETAILS_DELIMITER);
        }
        mStatusDetails = builder.append(errorMessage).toString();

        mStatus = Status.ERROR;
    }

    /**
     * Timestamped at call time; the matching endMeasurement or endMeasurementWithError is expected
     * to use the same category.
     */
    public void beginMeasurement(Category category, String info) {
        addToProfilerItems(new ProfilerItem(category, Action.BEGIN, getCurrentUtcString(), info));
    }

    /**
     * The error may be null and then shows as an empty string, but the transaction and its status
     * details are dereferenced, so they must be non-null.
     */
    public String createTransactionMessage(String message, MposError error, Transaction transaction) {
        return String.format("%s with error: '%s', id: '%s', session id: '%s', status: '%s', status code: '%s'",
                message,
                error != null ? error.toString() : "",
                transaction.getIdentifier(),
                transaction.getSessionIdentifier(),
                transaction.getStatus(),
                transaction.getStatusDetails().getCode()
        );
    }

    /**
     * A null transaction gives "message, without transaction". The detailed form, which appends
     * transaction.toString(), is used only when the provider is still reachable and the
     * MOBILE_SDK_METRICS_DETAILED_MESSAGE toggle is enabled.
     */
    public String createTransactionMessage(String message, Transaction transaction) {
        if (transaction == null) {
            return String.format("%s, without transaction", message);
        }

        DefaultProvider provider = null;
        if (this.mProvider != null) {
            provider = this.mProvider.get();
        }

        if (provider != null
                && provider.getFeatureToggleManager().isFeatureEnabled(SdkFeatureToggle.MOBILE_SDK_METRICS_DETAILED_MESSAGE)) {
            return String.format("%s with id: '%s', session id: '%s', status: '%s', status code: '%s'. More details: %s",
                    message,
                    transaction.getIdentifier(),
                    transaction.getSessionIdentifier(),
                    transaction.getStatus(),
                    transaction.getStatusDetails().getCode(),
                    transaction.toString()
            );
        } else {
            return String.format("%s with id: '%s', session id: '%s', status: '%s', status code: '%s'",
                    message,
                    transaction.getIdentifier(),
                    transaction.getSessionIdentifier(),
                    transaction.getStatus(),
                    transaction.getStatusDetails().getCode()
            );
        }
    }

    public void endMeasurement(Category category, String info) {
        addToProfilerItems(new ProfilerItem(category, Action.END, getCurrentUtcString(), info));
    }

    /**
     * The item carries no info, only the error, which also feeds the status details; a null or
     * empty message records the item without changing the status.
     */
    public void endMeasurementWithError(Category category, String errorMessage) {
        ProfilerItem item = new ProfilerItem(category, Action.ERROR, getCurrentUtcString());
        item.mError = errorMessage;
        addToProfilerItems(item);
    }

    public void event(Category category, String info) {
        addToProfilerItems(new ProfilerItem(category, Action.EVENT, getCurrentUtcString(), info));
    }

    public Accessory getAccessory() {
        if (mAccessory == null) {
            return null;
        }

        return mAccessory.get();
    }

    public String getAccessoryIdentifier() {
        return mAccessoryIdentifier;
    }

    /**
     * Returns an empty list when no provider was set or it has been collected.
     */
    public List<String> getFeatureToggles() {
        final io.mpos.shared.provider.DefaultProvider provider = mProvider == null ? null : mProvider.get();
        if (provider == null) {
            return Collections.emptyList();
        }

        DefaultProvider providerToAsk = provider;
        return providerToAsk.getFeatureToggleManager()
                .features();
    }

    public String getPhoneInfo() {
        return mPhoneInfo;
    }

    /**
     * Returns the internal list itself, so callers see later additions and resets.
     */
    public List<ProfilerItem> getProfileItems() {
        return mProfileItems;
    }

    public DefaultProvider getProvider() {
        if (mProvider == null) {
            return null;
        }

        return mProvider.get();
    }

    public String getReferenceTimestamp() {
        return mReferenceTimestamp;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getStatusDetails() {
        return mStatusDetails;
    }

    public Transaction getTransaction() {
        if (mTransaction == null) {
            return null;
        }

        return mTransaction.get();
    }

    public TriggerSource getTriggerSource() {
        return mTriggerSource;
    }

    /**
     * Does nothing if the source does not match or the provider is gone. The result of
     * persistProfiler is ignored by the empty listener, and the collected items are not cleared
     * here.
     */
    public void persistFromTriggerSource(TriggerSource triggerSource) {
        if (mTriggerSource != triggerSource) return;

        DefaultProvider provider = getProvider();
        if (provider == null) {
            return;
        }

        TransactionProcessor2 transactionProcessor;
        if (mMode == TransactionMode.ONLINE) {
            transactionProcessor = provider.getTransactionProcessor();
        }
        else {
            transactionProcessor = provider.getOfflineTransactionProcessor();
        }

        transactionProcessor.persistProfiler(new GenericOperationSuccessFailureListener<TransactionProcessor2, Void>() {
            @Override
            public void onOperationFailure(TransactionProcessor2 sender, MposError error) { }

            @Override
            public void onOperationSuccess(TransactionProcessor2 sender, Void result) { }
        });
    }

    /**
     * Resets for online mode.
     */
    public void resetFromTriggerSource(TriggerSource triggerSource) {
        resetFromTriggerSource(triggerSource, TransactionMode.ONLINE);
    }

    /**
     * Clears items, transaction, accessory and status, and starts a new reference timestamp. The
     * provider, phone info and trigger source are kept.
     */
    public void resetFromTriggerSource(TriggerSource triggerSource, TransactionMode mode) {
        if (mTriggerSource != triggerSource) return;
        mMode = mode;
        mProfileItems.clear();
        mTransaction = null;
        mAccessory = null;
        mAccessoryIdentifier = null;
        mStatus = Status.OK;
        mStatusDetails = null;
        mReferenceTimestamp = getCurrentUtcString();
    }

    /**
     * Stored weakly; a reset drops it again.
     */
    public void setAccessory(Accessory accessory) {
        mAccessory = new WeakReference<>(accessory);
    }

    public void setAccessoryIdentifier(String accessoryIdentifier) {
        this.mAccessoryIdentifier = accessoryIdentifier;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.mPhoneInfo = phoneInfo;
    }

    /**
     * The provider must be non-null, since its device information is read at once to fill the
     * phone info as "manufacturer deviceName".
     */
    public void setProvider(DefaultProvider provider) {
        mProvider = new WeakReference<io.mpos.shared.provider.DefaultProvider>(provider);

        setPhoneInfo(mProvider.get().getPlatformToolkit().getDeviceInformation());
    }

    /**
     * Overwrites directly; a later error from the recording methods sets ERROR again.
     */
    public void setStatus(Status status) {
        this.mStatus = status;
    }

    /**
     * Replaces the accumulated details; later errors are appended to the value set here after the
     * delimiter.
     */
    public void setStatusDetails(String statusDetails) {
        this.mStatusDetails = statusDetails;
    }

    /**
     * Stored weakly and dropped on reset, so getTransaction can return null in either case.
     */
    public void setTransaction(Transaction transaction) {
        mTransaction = new WeakReference<>(transaction);
    }

    /**
     * Changing the source decides which caller's later reset and persist calls take effect.
     */
    public void setTriggerSource(TriggerSource triggerSource) {
        this.mTriggerSource = triggerSource;
    }
}
