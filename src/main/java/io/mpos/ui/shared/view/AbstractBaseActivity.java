package io.mpos.ui.shared.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.mpos.ui.R;
import io.mpos.ui.shared.MposUi;
import io.mpos.ui.shared.util.UiState;

/**
 * This class provides some basic functionality and handles, so all activities have with the same behavior.
 * For example home button behavior and background color.
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {

    /**
     * Starts IDLE until a subclass or showFragment records another state.
     */
    private UiState mUiState = UiState.IDLE;

    public UiState getUiState() {
        return mUiState;
    }

    /**
     * Called when the action bar home button is pressed; subclasses decide where back leads.
     */
    public abstract void navigateBack();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background comes from the shared MposUi configuration, so MposUi must be
        // initialized before any subclass is created.
        super.onCreate(savedInstanceState);
        //Set the background color of the window from the configured appearance
        int backgroundColor = MposUi.getInitializedInstance().getConfiguration().getAppearance().getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(backgroundColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setUiState(UiState uiState) {
        mUiState = uiState;
    }

    /**
     * Records the state before replacing the fragment, so getUiState already reports the new state
     * while the transaction is pending.
     */
    public void showFragment(Fragment fragment, String tag, UiState uiState, boolean displayHomeEnabled) {
        setUiState(uiState);
        // commitAllowingStateLoss lets this run even after the activity state was saved; the
        // replacement may then be lost if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.mpu_fade_in, R.animator.mpu_fade_out)
                .replace(R.id.mpu_fragment_container, fragment, tag)
                .commitAllowingStateLoss();

        // Activities without an action bar skip the home button toggle.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeEnabled);
        }
    }
}
