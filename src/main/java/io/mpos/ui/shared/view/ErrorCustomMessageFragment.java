/*
 * Shows an error screen with a message, a close button and an optional action button, and passes
 * both button presses to the host activity through Interaction. The factory stores message and
 * title in fields, and onCreate restores them from the bundle that onSaveInstanceState fills, so
 * they survive recreation; the instance is also retained across configuration changes. The host is
 * cast in onAttach and released in onDetach, so clicks reach it only while attached.
 */
package io.mpos.ui.shared.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.mpos.ui.R;
import io.mpos.ui.shared.MposUi;
import io.mpos.ui.shared.util.UiHelper;

/**
 * Error fragment which shows a message and possibly an action button next to the close button.
 * The attached activity MUST implement the Interaction interface.
 */
public class ErrorCustomMessageFragment extends Fragment {

    /**
     * Public tag for adding or finding this fragment in a fragment manager.
     */
    public static final String TAG = "ErrorCustomMessageFragment";

    /**
     * Bundle keys for the two values written in onSaveInstanceState and read back in onCreate;
     * they must stay distinct or one value would overwrite the other.
     */
    private static final String SAVED_INSTANCE_STATE_MESSAGE = "io.mpos.ui.ErrorCustomMessageFragment.MESSAGE";
    private static final String SAVED_INSTANCE_STATE_ACTION_BUTTON_TITLE = "io.mpos.ui.ErrorFragment.ACTION_BUTTON_TITLE";

    private Interaction mListener;

    private String mMessage;
    private String mActionButtonTitle;

    /**
     * Values go into fields rather than fragment arguments, so they persist only through retention
     * and the saved state bundle.
     */
    public static ErrorCustomMessageFragment newInstance(String message, String actionButtonTitle) {
        ErrorCustomMessageFragment fragment = new ErrorCustomMessageFragment();
        fragment.setMessage(message);
        fragment.setActionButtonTitle(actionButtonTitle);
        return fragment;
    }

    public String getActionButtonTitle() {
        return mActionButtonTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a ClassCastException naming the context when the host lacks Interaction,
        // rather than failing later on a click.
        try {
            mListener = (Interaction) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ErrorFragment.Interaction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A null bundle means a first creation, so the values set by newInstance are kept.
        if (savedInstanceState != null) {
            setMessage(savedInstanceState.getString(SAVED_INSTANCE_STATE_MESSAGE));
            setActionButtonTitle(savedInstanceState.getString(SAVED_INSTANCE_STATE_ACTION_BUTTON_TITLE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpu_fragment_error, container, false);

        Button actionButton = (Button) view.findViewById(R.id.mpu_retry_button);
        actionButton.setOnClickListener(v -> mListener.onErrorMessageActionButtonClicked());

        // A null or empty title hides the button with GONE, so it takes no space and the close
        // button stands alone.
        if (mActionButtonTitle != null && !mActionButtonTitle.isEmpty()) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(mActionButtonTitle);
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText("");
        }

        Button closeButton = (Button) view.findViewById(R.id.mpu_close_button);
        closeButton.setOnClickListener(v -> mListener.onErrorMessageCloseButtonClicked());

        //Hide the progress view
        ImageView progressView = (ImageView) view.findViewById(R.id.mpu_progress_view);
        progressView.setVisibility(View.GONE);

        TextView statusIconView = (TextView) view.findViewById(R.id.mpu_status_icon_view);
        statusIconView.setTypeface(UiHelper.createAwesomeFontTypeface(getActivity()));
        int colorPrimary = MposUi.getInitializedInstance().getConfiguration().getAppearance().getColorPrimary();
        statusIconView.setTextColor(colorPrimary);
        statusIconView.setText(R.string.mpu_fa_times_circle);

        TextView errorMessageView = (TextView) view.findViewById(R.id.mpu_status_view);
        // A null message shows as empty text, and long messages are cut at four lines.
        errorMessageView.setText(mMessage != null ? mMessage : "");
        errorMessageView.setMaxLines(4);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so the retained fragment does not hold it after it is destroyed.
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SAVED_INSTANCE_STATE_MESSAGE, mMessage);
        outState.putString(SAVED_INSTANCE_STATE_ACTION_BUTTON_TITLE, mActionButtonTitle);

        super.onSaveInstanceState(outState);
    }

    public void setActionButtonTitle(String actionButtonTitle) {
        mActionButtonTitle = actionButtonTitle;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public interface Interaction {
        void onErrorMessageActionButtonClicked();

        void onErrorMessageCloseButtonClicked();
    }
}
