package io.mpos.android.shared;

import android.graphics.Bitmap;

import io.mpos.shared.helper.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Helper class to convert Bitmaps to PNG-encoded byte arrays
 */
public class BitmapHelper {
    private static final String TAG = "BitmapHelper";

    private static final String ERROR_CLOSING_OUTPUTSTREAM = "Error closing output stream";

    /**
     * Converts a Bitmap to a PNG-encoded byte array
     *
     * @param bitmap image to convert
     * @return image as byte array or null when the bitmap is null
     */
    public static byte[] byteArrayFromBitmap(Bitmap bitmap) {
        // Null input gives a null result instead of an exception.
        final byte[] result;
        if (bitmap != null) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
            result = baos.toByteArray();

            // Closing a ByteArrayOutputStream has no effect, so a failure here is only logged, and
            // the bytes already taken are returned.
            try {
                baos.close();
            } catch (IOException e) {
                Log.w(TAG, ERROR_CLOSING_OUTPUTSTREAM);
            }
        } else {
            result = null;
        }
        return result;
    }
}
