package io.mpos.ui.paybutton.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import io.mpos.accessories.components.interaction.tipping.TipResult;
import io.mpos.paymentdetails.ApplicationInformation;
import io.mpos.transactionprovider.TransactionProcess;
import io.mpos.transactionprovider.TransactionProcessDetails;
import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters;
import io.mpos.transactions.Currency;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionWorkflowType;
import io.mpos.transactions.parameters.TransactionParameters;
import io.mpos.ui.R;
import io.mpos.ui.paybutton.controller.AccessibilityModeButtonHandler;
import io.mpos.ui.paybutton.controller.StatefulTransactionProviderProxy;
import io.mpos.ui.paybutton.view.tipping.TippingActivityInteraction;
import io.mpos.ui.paybutton.view.tipping.TippingChoiceFragment;
import io.mpos.ui.paybutton.view.tipping.TippingUiHelper;
import io.mpos.ui.shared.MposUi;
import io.mpos.ui.shared.model.MposUiConfiguration;
import io.mpos.ui.shared.util.UiHelper;
import io.mpos.ui.shared.util.UiState;
import io.mpos.ui.shared.view.ErrorCustomMessageFragment;
import io.mpos.ui.shared.view.RevertTransactionFragment;

import java.math.BigDecimal;

import kotlin.Unit;

/**
 * The payment screen. Opened with newIntent it asks for a tip first when tipping parameters are
 * given, then runs the charge through MposUi's transaction provider and shows its progress and
 * outcome on the MotoTransactionFragment (which also hosts the MOTO entry screens), or the error
 * screen when the process fails. Opened with newRevertIntent it force-voids that transaction.
 * MposUi must be initialized first. The result is RESULT_OK for an approved charge or a done
 * revert, with the transaction's identifier under EXTRA_TRANSACTION_IDENTIFIER.
 */
public class TransactionActivity extends AbstractTransactionActivity implements AbstractTransactionFragment.Interaction,
        TippingActivityInteraction, ErrorCustomMessageFragment.Interaction, RevertTransactionFragment.Interaction {

    /**
     * In newRevertIntent the transaction to revert; in the result the transaction's identifier.
     */
    public static final String EXTRA_TRANSACTION_IDENTIFIER = "io.mpos.ui.TransactionActivity.TRANSACTION_IDENTIFIER";
    /**
     * Private keys: callers build the intent through newIntent or newRevertIntent, never by
     * setting these extras themselves.
     */
    private static final String EXTRA_AMOUNT = "io.mpos.ui.TransactionActivity.AMOUNT";
    private static final String EXTRA_CURRENCY = "io.mpos.ui.TransactionActivity.CURRENCY";
    private static final String EXTRA_WORKFLOW = "io.mpos.ui.TransactionActivity.WORKFLOW";
    private static final String EXTRA_TIPPING_PARAMETERS = "io.mpos.ui.TransactionActivity.TIPPING_PARAMETERS";

    /**
     * The process reports from its own threads; the screens are changed on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AccessibilityModeButtonHandler mAccessibilityModeButtonHandler;
    private View mSkipButton;
    private TippingUiHelper mTippingUiHelper;
    /**
     * The charge as last started, tip included, which the error screen's retry starts again.
     */
    private TransactionParameters mTransactionParameters;

    /**
     * A charge of the amount in the currency, run with the workflow (POS or MOTO, not null); with
     * tipping parameters (may be null) the tip is asked for before the charge starts.
     */
    public static Intent newIntent(Context context, BigDecimal amount, Currency currency, TransactionWorkflowType workflow, TippingParameters tippingParameters) {
        return new Intent(context, TransactionActivity.class)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_CURRENCY, currency)
                .putExtra(EXTRA_WORKFLOW, workflow)
                .putExtra(EXTRA_TIPPING_PARAMETERS, tippingParameters);
    }

    /**
     * Carries only the identifier; onCreate checks it before anything else, so its presence alone
     * selects the revert screen.
     */
    public static Intent newRevertIntent(Context context, String transactionIdentifier) {
        return new Intent(context, TransactionActivity.class).putExtra(EXTRA_TRANSACTION_IDENTIFIER, transactionIdentifier);
    }

    /**
     * Currency and workflow are read from the intent on each call, so a tipped charge differs from
     * the plain one only in its amount.
     */
    private TransactionParameters chargeParameters(BigDecimal amount) {
        return new TransactionParameters.Builder()
                .charge(amount, (Currency) getIntent().getSerializableExtra(EXTRA_CURRENCY))
                .workflow((TransactionWorkflowType) getIntent().getSerializableExtra(EXTRA_WORKFLOW))
                .build();
    }

    @Override
    public TransactionProvider getTransactionProvider() {
        return MposUi.getInitializedInstance().getTransactionProvider();
    }

    @Override
    public TippingChoiceFragment.Listener getTippingListener() {
        return mTippingUiHelper;
    }

    /**
     * Back stays disabled while the transaction runs; once it has ended, back closes the screen.
     */
    @Override
    public void navigateBack() {
        if (getUiState() == UiState.TRANSACTION_COMPLETED) {
            finish();
        } else {
            super.navigateBack();
        }
    }

    @Override
    public void onAbortTransactionButtonClicked() {
        // Only requests the abort; nothing changes on screen here, since the screens change only
        // through the process's reports.
        StatefulTransactionProviderProxy.getInstance().requestAbort();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the toolbar's back.
        navigateBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpu_activity_transaction);
        // setActionbarWithCustomColors reads MposUi.getInitializedInstance, so opening this screen
        // before MposUi.initialize throws here.
        UiHelper.setActionbarWithCustomColors(this, (Toolbar) findViewById(R.id.mpu_toolbar));
        mSkipButton = findViewById(R.id.mpu_toolbar_skip_button);
        // The skip button starts hidden and shows only once a screen sets a listener.
        setToolbarSkipButtonListener(null);
        // Must exist before any status arrives, because showStatus uses it.
        mAccessibilityModeButtonHandler = new AccessibilityModeButtonHandler(this);

        // Checked first, so an intent that carries both an identifier and an amount runs the
        // revert.
        String revertTransactionIdentifier = getIntent().getStringExtra(EXTRA_TRANSACTION_IDENTIFIER);
        if (revertTransactionIdentifier != null) {
            showFragment(RevertTransactionFragment.newInstance(revertTransactionIdentifier), RevertTransactionFragment.TAG, UiState.TRANSACTION_REVERTING, false);
            return;
        }
        BigDecimal amount = (BigDecimal) getIntent().getSerializableExtra(EXTRA_AMOUNT);
        TippingParameters tippingParameters = (TippingParameters) getIntent().getSerializableExtra(EXTRA_TIPPING_PARAMETERS);
        // Without tipping parameters the charge starts at once and mTippingUiHelper stays null, so
        // getTippingListener returns null.
        if (tippingParameters == null) {
            startTransaction(chargeParameters(amount));
            return;
        }
        mTippingUiHelper = new TippingUiHelper(this, tippingParameters, chargeParameters(amount), tipResult -> {
            BigDecimal chargedAmount = amount;
            // Total reports the new total, every other kind the tip alone; no tip keeps the amount.
            if (tipResult instanceof TipResult.Accept) {
                BigDecimal reported = ((TipResult.Accept) tipResult).getAmount();
                // With an amount of 10.00 and an accepted tip of 2.00, Total reports 12.00, which
                // is charged as it is; the other kinds add 2.00 to 10.00, giving the same 12.00.
                chargedAmount = tippingParameters instanceof TippingParameters.BasicTippingParameters.Total ? reported : amount.add(reported);
            }
            startTransaction(chargeParameters(chargedAmount));
            return Unit.INSTANCE;
        });
        mTippingUiHelper.start();
    }

    /**
     * No screen of this UI offers these choices, so nothing calls them.
     */
    @Override
    public void onApplicationSelected(ApplicationInformation applicationInformation) {
    }

    @Override
    public void onConvertedCurrencySelected() {
    }

    @Override
    public void onCreditSelected() {
    }

    @Override
    public void onDebitSelected() {
    }

    @Override
    public void onOriginalCurrencySelected() {
    }

    @Override
    public void onPaymentOptionSelected(MposUiConfiguration.PaymentOption paymentOption) {
    }

    @Override
    public void onErrorMessageActionButtonClicked() {
        // Retry repeats the stored parameters, tip included, without asking for the tip again.
        startTransaction(mTransactionParameters);
    }

    @Override
    public void onErrorMessageCloseButtonClicked() {
        finish();
    }

    @Override
    public void onTransactionReverted() {
        // Returns the launching intent, so the result carries the identifier the screen was opened
        // with.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * The revert has ended, so back closes the screen with the failure as the result.
     */
    @Override
    public void onTransactionRevertFailed() {
        setUiState(UiState.TRANSACTION_COMPLETED);
        setResult(RESULT_CANCELED, getIntent());
    }

    /**
     * A process that failed, or ended without a transaction, shows the error screen with its
     * information and a retry; any other end stays on the status screen, which shows the outcome.
     */
    private void onTransactionCompleted(Transaction transaction, TransactionProcessDetails details) {
        // Runs first, so the accessibility state and any MOTO screen receive the final details
        // before the error screen replaces them.
        showStatus(transaction, details);
        // The transaction is checked first, so the error path never reads it; details must not be
        // null.
        if (transaction == null || details.getState() == TransactionProcessDetailsState.FAILED) {
            ErrorCustomMessageFragment fragment = ErrorCustomMessageFragment.newInstance(
                    UiHelper.joinAndTrimStatusInformation(details.getInformation()), getString(R.string.MPURetry));
            showFragment(fragment, ErrorCustomMessageFragment.TAG, UiState.TRANSACTION_ERROR, false);
            return;
        }
        // Marks the end, so navigateBack now finishes the screen.
        setUiState(UiState.TRANSACTION_COMPLETED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A declined or aborted transaction still returns its identifier, with RESULT_CANCELED.
        setResult(transaction.getStatus() == TransactionStatus.APPROVED ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra(EXTRA_TRANSACTION_IDENTIFIER, transaction.getIdentifier()));
    }

    /**
     * Shows the skip button in the toolbar with the listener; a null listener hides it.
     */
    public void setToolbarSkipButtonListener(View.OnClickListener listener) {
        mSkipButton.setOnClickListener(listener);
        mSkipButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    private void showStatus(Transaction transaction, TransactionProcessDetails details) {
        if (transaction != null) {
            mAccessibilityModeButtonHandler.updateTransactionState(transaction.getState());
        }
        // When no fragment has this tag, only the accessibility state is updated.
        MotoTransactionFragment fragment = (MotoTransactionFragment) getSupportFragmentManager().findFragmentByTag(MotoTransactionFragment.TAG);
        if (fragment != null) {
            fragment.updateMOTOScreens(details);
        }
    }

    private void startTransaction(TransactionParameters transactionParameters) {
        // Stored before the start, so the error screen's retry repeats exactly this charge.
        mTransactionParameters = transactionParameters;
        // Each start shows a new status fragment, so a retry replaces the error screen.
        showFragment(MotoTransactionFragment.newInstance(), MotoTransactionFragment.TAG, UiState.TRANSACTION_ONGOING, false);
        StatefulTransactionProviderProxy.getInstance().startTransaction(transactionParameters, new TransactionProcessWithRegistrationListener() {
            @Override
            public void onRegistered(TransactionProcess process, Transaction transaction) {
            }

            @Override
            public void onStatusChanged(TransactionProcess process, Transaction transaction, TransactionProcessDetails details) {
                // Status and completion are posted to the same handler, so they run in the order
                // they arrive and a status never lands after the completion.
                mHandler.post(() -> showStatus(transaction, details));
            }

            @Override
            public void onCompleted(TransactionProcess process, Transaction transaction, TransactionProcessDetails details) {
                mHandler.post(() -> onTransactionCompleted(transaction, details));
            }
        });
    }
}
