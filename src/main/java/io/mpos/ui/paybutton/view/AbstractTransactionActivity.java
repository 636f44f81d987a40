/*
 * Base for transaction screens that blocks back navigation and keeps the display awake while
 * visible; both back paths show a toast and never call super, so the activity stays open.
 */
package io.mpos.ui.paybutton.view;

import android.view.WindowManager;
import android.widget.Toast;

import io.mpos.ui.R;
import io.mpos.ui.shared.view.AbstractBaseActivity;

public abstract class AbstractTransactionActivity extends AbstractBaseActivity {

    @Override
    public void navigateBack() {
        Toast.makeText(this, R.string.MPUBackButtonDisabled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.MPUBackButtonDisabled, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        // The flag is cleared before super.onStop so the screen may sleep once the activity is
        // hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onStop();
    }
}
