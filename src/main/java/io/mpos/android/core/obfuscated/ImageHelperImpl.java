/*
 * Decodes image bytes into an Android bitmap, scales it to the dimensions the base class's
 * resizeDimensions computes, and re-encodes it as JPEG at quality 80. Input that can't be decoded
 * throws a PARAMETER_INVALID runtime exception and returns nothing.
 */
package io.mpos.android.core.obfuscated;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.platform.AbstractImageHelper;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;

import java.io.ByteArrayOutputStream;

/**
 * Compresses with Android's bitmaps: the image is scaled so its longer side is at most 960 pixels
 * and encoded as JPEG.
 */
public class ImageHelperImpl extends AbstractImageHelper {

    private static final String TAG = "ImageHelperImpl";
    private static final int JPEG_QUALITY = 80;

    public ImageHelperImpl(Profiler profiler) {
        super(TAG, profiler);
    }

    @Override
    protected byte[] internalCompressImage(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // decodeByteArray returns null for bytes it can't decode, so this check stops that null
        // before the width and height calls below.
        if (bitmap == null) {
            throw new MposRuntimeException(ErrorType.PARAMETER_INVALID, "The provided image cannot be decoded");
        }
        Log.i(TAG, String.format(RESIZING_START_LOG, (double) bitmap.getWidth(), (double) bitmap.getHeight()));
        ResizedDimensions dimensions = resizeDimensions(bitmap.getWidth(), bitmap.getHeight());
        // The computed dimensions are truncated to whole pixels; the true flag turns on filtering
        // for a smoother scale.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) dimensions.getWidth(), (int) dimensions.getHeight(), true);
        Log.i(TAG, String.format(RESIZING_STOP_LOG, scaled.getWidth(), scaled.getHeight()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
