/*
 * Reverts a transaction by asking the SDK's force-void service to void it by identifier with the
 * merchant-manually-reverted status code, while a rotating icon shows progress. onResume starts
 * the request, the service listener hands both outcomes to voidTransactionCompleted, and that
 * method posts to the main thread to stop the icon, show a toast or an error dialog, and tell the
 * host activity through Interaction. The instance is retained across configuration changes, so the
 * identifier and started flag survive them.
 */
package io.mpos.ui.shared.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.mpos.Mpos;
import io.mpos.errors.MposError;
import io.mpos.shared.MposHelper;
import io.mpos.shared.network.services.ForceVoidTransactionSuccessFailureListener;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.ui.R;
import io.mpos.ui.shared.MposUi;
import io.mpos.ui.shared.util.UiHelper;

public class RevertTransactionFragment extends Fragment {

    public static final String TAG = "RevertTransactionFragment";
    private String mTransactionIdentifier;
    private ImageView mProgressView;
    private Interaction mInteractionActivity;
    /**
     * Set true before each request and rewritten from its outcome in voidTransactionCompleted;
     * onResume is the only caller of voidTransaction, so this flag alone prevents a second
     * request.
     */
    private boolean mVoidTransactionStarted;

    /**
     * The identifier lives only in a field, not in fragment arguments or a saved state bundle, so
     * it persists through instance retention alone.
     */
    public static RevertTransactionFragment newInstance(String transactionIdentifier) {
        RevertTransactionFragment fragment = new RevertTransactionFragment();
        fragment.setTransactionIdentifier(transactionIdentifier);
        return fragment;
    }

    private void setTransactionIdentifier(String transactionIdentifier) {
        mTransactionIdentifier = transactionIdentifier;
    }

    /**
     * Its single close button only dismisses the dialog and does not retry the void.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(R.string.MPUClose,
                (dialog, which) -> dialog.dismiss());
        dialogBuilder.create().show();
    }

    private void voidTransaction() {
        // The icon starts hidden from onCreateView and is shown with the rotation animation only
        // while a request runs.
        Animation rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.mpu_rotation);
        mProgressView.setAnimation(rotationAnimation);
        mProgressView.setVisibility(View.VISIBLE);

        // Success passes null as the error and failure passes the MposError, so
        // voidTransactionCompleted branches on null alone.
        Mpos.getSdkComponent().forceVoidTransactionService()
                .create(MposHelper.getSharedProvider().getProviderOptions())
                .start(mTransactionIdentifier, TransactionStatusDetailsCodes.ABORTED_MERCHANT_MANUALLY_REVERTED, new ForceVoidTransactionSuccessFailureListener<Transaction>() {
                    @Override
                    public void onFailure(MposError mposError) {
                        voidTransactionCompleted(mposError);
                    }

                    @Override
                    public void onSuccess(Transaction transaction) {
                        voidTransactionCompleted(null);
                    }
                });
    }

    private void voidTransactionCompleted(final MposError e) {
        // Posting to a Handler on the main looper keeps view updates and host callbacks on the UI
        // thread whatever thread the listener ran on.
        new Handler(Looper.getMainLooper()).post(() -> {
            mProgressView.setAnimation(null);
            mProgressView.setVisibility(View.INVISIBLE);
            mVoidTransactionStarted = e == null;
            // With no activity attached, the icon is still reset and the flag updated, but no
            // toast, dialog or host callback happens, so that outcome goes unreported.
            if (mInteractionActivity != null) {
                if (e == null) {
                    Toast.makeText(getActivity(), R.string.MPURevertApproved, Toast.LENGTH_LONG).show();
                    mInteractionActivity.onTransactionReverted();
                } else {
                    showErrorDialog(getString(R.string.MPUError),
                            getString(R.string.MPURevertFailed));
                    mInteractionActivity.onTransactionRevertFailed();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mInteractionActivity = (Interaction) context;
        } catch (ClassCastException e) {
            // Fails fast with a ClassCastException naming the context when the host lacks
            // Interaction.
            throw new ClassCastException(context.toString() + " must implement VoidTransactionFragment.Interaction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.mpu_fragment_revert_transaction, container, false);
        mProgressView = (ImageView) fragmentView.findViewById(R.id.mpu_progress_view);

        int colorPrimary = MposUi.getInitializedInstance().getConfiguration().getAppearance().getColorPrimary();
        TextView voidIcon = (TextView) fragmentView.findViewById(R.id.mpu_status_message_view);
        voidIcon.setTypeface(UiHelper.createAwesomeFontTypeface(fragmentView.getContext()));
        voidIcon.setTextColor(colorPrimary);
        voidIcon.setText(R.string.MPUReverting);
        mProgressView.setAnimation(null);
        mProgressView.setVisibility(View.INVISIBLE);
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the retained fragment does not hold a destroyed
        // activity; voidTransactionCompleted checks it for null.
        mInteractionActivity = null;
    }

    /**
     * The void request starts on resume unless one is running or has succeeded, so returning to
     * this fragment sends it again only after a failure.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.MPURevertTransaction);
        if (!mVoidTransactionStarted) {
            mVoidTransactionStarted = true;
            voidTransaction();
        }
    }

    public interface Interaction {
        TransactionProvider getTransactionProvider();

        void onTransactionReverted();

        void onTransactionRevertFailed();
    }
}
