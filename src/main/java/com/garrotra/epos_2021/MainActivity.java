/*
 * On its first creation the activity places the kitchen display fragment in the container. It then
 * opens a presentation on the first presentation display it finds, and dismisses that presentation
 * in onDestroy.
 */
package com.garrotra.epos_2021;

import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotra.R;
import com.garrotra.epos_2021.fragment.EposOrderKitchenDisplay;
import com.garrotra.epos_2021.second_display.SecondDisplay;

/**
 * The launcher: shows the kitchen display, and the customer's screen on a presentation display when there is one.
 */
public class MainActivity extends AppCompatActivity {

    public SecondDisplay secondDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a fresh start; after a recreation the fragment manager restores the
        // existing fragment, and replacing it again would throw away that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new EposOrderKitchenDisplay())
                    .commit();
        }
        Display[] displays = ((DisplayManager) getSystemService(DISPLAY_SERVICE))
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        // When there are several presentation displays only the first is used; when there are
        // none, secondDisplay stays null.
        if (displays.length > 0) {
            secondDisplay = new SecondDisplay(this, displays[0]);
            secondDisplay.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no presentation display existed at creation.
        if (secondDisplay != null) {
            secondDisplay.dismiss();
        }
        super.onDestroy();
    }
}
