package io.mpos.ui.shared.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import io.mpos.transactionprovider.TransactionProcessDetailsState;
import io.mpos.transactionprovider.TransactionProcessDetailsStateDetails;
import io.mpos.ui.R;
import io.mpos.ui.shared.MposUi;

/**
 * Shared helpers of the payment screens: the icon font, the status icons and text, the keyboard
 * and the toolbar.
 */
public class UiHelper {

    /**
     * The text size the status icon views show their glyph at, which statusIconPadding measures
     * with.
     */
    private static final float STATUS_ICON_TEXT_SIZE_SP = 48;

    public static void closeKeyboard(View view) {
        // Callers pass views that may already be gone.
        if (view == null) {
            return;
        }
        // Flag 0 hides the keyboard with no extra conditions.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The FontAwesome font in res/font, whose glyphs the mpu_fa_* strings hold.
     */
    public static Typeface createAwesomeFontTypeface(Context context) {
        // Loaded afresh on each call; statusIconPadding calls this on every measurement.
        return ResourcesCompat.getFont(context, R.font.fontawesome);
    }

    /**
     * Trims each line, drops the empty ones and puts the rest on separate lines, e.g.
     * {" Approved ", "", "12.50 EUR"} gives "Approved\n12.50 EUR".
     */
    public static String joinAndTrimStatusInformation(String[] information) {
        StringBuilder text = new StringBuilder();
        for (String line : information) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // A newline goes only between kept lines, so there is never a leading or trailing
            // break, and an all-blank array gives "".
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(trimmed);
        }
        return text.toString();
    }

    public static void setActionbarWithCustomColors(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        // Reads MposUi, so this throws IllegalStateException before MposUi.initialize.
        toolbar.setBackgroundColor(MposUi.getInitializedInstance().getConfiguration().getAppearance().getColorPrimary());
        // Shows the navigation button; screens that must not offer it turn it off again.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static void showKeyboard(View view) {
        // Focus comes first so that showSoftInput has a focused view to open the keyboard for.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The glyph for a process step: a check once approved, a cross once it ended otherwise, a card
     * while a card is presented or removed, and a bank while the transaction is processed.
     */
    public static String statusIcon(Context context, TransactionProcessDetailsState state, TransactionProcessDetailsStateDetails stateDetails) {
        // state must not be null: a switch on a null enum throws NullPointerException.
        switch (state) {
            case APPROVED:
            case COMPLETED:
                return context.getString(R.string.mpu_fa_check_circle);
            case DECLINED:
            case ABORTED:
            case FAILED:
                return context.getString(R.string.mpu_fa_times_circle);
            // Every state not listed above falls through to here.
            default:
                if (stateDetails == TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_PRESENTATION
                        || stateDetails == TransactionProcessDetailsStateDetails.PROCESSING_WAITING_FOR_CARD_REMOVAL) {
                    return context.getString(R.string.mpu_fa_credit_card);
                }
                return context.getString(R.string.mpu_fa_bank);
        }
    }

    /**
     * The left padding that centres the icon's drawn glyph within its advance, so glyphs that sit
     * off-centre in the font line up: the gap left of the glyph is made equal to the gap right of
     * it.
     */
    public static int statusIconPadding(Context context, String icon) {
        Paint paint = new Paint();
        paint.setTypeface(createAwesomeFontTypeface(context));
        // Must match the size the icon views draw at, or the padding is worked out for a glyph of
        // another size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, STATUS_ICON_TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
        Rect bounds = new Rect();
        paint.getTextBounds(icon, 0, icon.length(), bounds);
        // With an advance of 50, bounds.left 4 and bounds.right 40, the gap on the right is 10 and
        // on the left 4, so the padding is 50 − 40 − 4 = 6. A glyph already right of centre gives
        // a negative value, which is clamped to 0.
        return Math.max(0, Math.round(paint.measureText(icon) - bounds.right - bounds.left));
    }
}
