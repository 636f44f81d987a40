/*
 * Darkens everything outside a centered square whose side is 66% of the view's shorter edge, so
 * the clear square marks where barcodes are read. The ratio is public because the capture activity
 * sizes the scanner's framing rectangle with the same formula. onDraw recomputes the square from
 * the current size on every draw, reusing one Point and one Rect instead of allocating per frame.
 */
package io.mpos.ui.paybutton.view.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.mpos.ui.R;

/**
 * This view provides a mask around the barcode scanner to point out the used area.
 */
public class MaskView extends View {

    private final Paint barcodeMaskPaint = new Paint();
    private final Point centerPoint = new Point(0, 0);
    private final Rect frame = new Rect();

    /**
     * Fraction of the shorter view edge used as the side of the clear square, shared with the
     * scanner's framing size.
     */
    public static final float SCANNING_AREA_RATIO = 0.66f;

    public MaskView(Context context) {
        super(context);
        init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The mask colour comes from a resource, so the paint is set once here, and each
        // constructor calls this after super.
        barcodeMaskPaint.setColor(ContextCompat.getColor(getContext(), R.color.mpu_barcode_mask_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example for 1080x1920: the side is (int)(0.66*1080)=712 and the half is 356.
        // Around the centre (540,960) this gives the frame (184,604,896,1316).
        int minSquareSize = Math.min(getHeight(), getWidth());
        int maskSheetPercentage = (int) (SCANNING_AREA_RATIO * minSquareSize);
        int halfScannerBoxLength = maskSheetPercentage / 2;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        centerPoint.set(viewWidth / 2, viewHeight / 2);
        frame.set(
                centerPoint.x - halfScannerBoxLength,
                centerPoint.y - halfScannerBoxLength,
                centerPoint.x + halfScannerBoxLength,
                centerPoint.y + halfScannerBoxLength);

        // draw top region
        canvas.drawRect(0, 0, viewWidth, frame.top, barcodeMaskPaint);

        // draw left region
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, barcodeMaskPaint);

        // draw right region
        canvas.drawRect(frame.right + 1, frame.top, viewWidth, frame.bottom + 1, barcodeMaskPaint);

        // draw bottom region
        canvas.drawRect(0, frame.bottom + 1, viewWidth, viewHeight, barcodeMaskPaint);
    }
}
