/*
 * Full-screen barcode scanner built on the ZXing embedded CaptureManager and DecoratedBarcodeView,
 * with a MaskView overlay in place of ZXing's own viewfinder. Callers build the launch intent with
 * newIntent. onCreate inflates the layout, sets up the toolbar and only then creates the
 * CaptureManager from the launch intent and starts decoding. Every later lifecycle, key and
 * permission callback is forwarded to that manager or view, which depends on onCreate having set
 * both fields.
 */
package io.mpos.ui.paybutton.view.barcodescanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

import io.mpos.ui.R;
import io.mpos.ui.shared.util.UiHelper;

public class ZxingBarcodeCaptureActivity extends AppCompatActivity {

    /**
     * Public key for the scan result, available to code that reads the returned data.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    protected static final String BEEP_ENABLED = "BEEP_ENABLED";
    private static final String SCANNER_TOOLBAR_TITLE = "scanner_toolbar_title";

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    /**
     * Must run before the CaptureManager is built in onCreate, because the manager is given the
     * view returned here.
     */
    private DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.barcode_scanner_layout);

        DecoratedBarcodeView decoratedBarcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        MaskView maskView = (MaskView) findViewById(R.id.barcode_mask_view);

        // hide Zxing Viewfinder (we use our own)
        decoratedBarcodeView.getViewFinder().setVisibility(View.GONE);
        // hide Zxing status view below the scanning area
        decoratedBarcodeView.getStatusView().setVisibility(View.GONE);

        // The listener is never removed, so the framing size is recalculated after every layout
        // pass, for example on rotation. Before layout, width and height are still zero, which is
        // why the size is not set directly.
        decoratedBarcodeView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            // Uses the same 0.66-of-shorter-edge formula as MaskView, so decoding is limited to
            // the square the mask leaves clear.
            int minSquareSize = Math.min(decoratedBarcodeView.getHeight(), decoratedBarcodeView.getWidth());
            int maskSheetPercentage = (int) (MaskView.SCANNING_AREA_RATIO * minSquareSize);

            // correctly set the zxing scanner boundaries
            Size newSize = new Size(maskSheetPercentage, maskSheetPercentage);
            decoratedBarcodeView.getBarcodeView().setFramingRectSize(newSize);
        });

        return decoratedBarcodeView;
    }

    /**
     * The title extra is read back in setupToolbar. The whole intent, beep flag included, is
     * handed to CaptureManager.initializeFromIntent.
     */
    public static Intent newIntent(Context context, boolean beepEnabled, String toolbarTitle) {
        Intent intent = new Intent(context, ZxingBarcodeCaptureActivity.class);
        intent.putExtra(BEEP_ENABLED, beepEnabled);
        intent.putExtra(SCANNER_TOOLBAR_TITLE, toolbarTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        barcodeScannerView = initializeContent();

        setupToolbar();

        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the default handling runs only when it returns
        // false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.barcode_scanner_toolbar);
        UiHelper.setActionbarWithCustomColors(this, toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        String title = getIntent().getStringExtra(SCANNER_TOOLBAR_TITLE);
        // A null or empty title keeps whatever title the action bar already had.
        if(getSupportActionBar() != null && title != null && !title.isEmpty()) {
            getSupportActionBar().setTitle(title);
        }
    }
}
