/*
 * Wraps a platform-specific compressor with a shared check-time-validate sequence. `compressImage`
 * logs and opens a profiler measurement, rejects a null image, and times the subclass's
 * `internalCompressImage`. It then closes the measurement with the input and output sizes and
 * rejects output whose estimated base64 form would exceed the limit. Every failure goes through
 * `logErrorAndFail`, which logs, ends the measurement with an error and throws
 * `MposRuntimeException`. Subclasses can use `resizeDimensions` to scale an image down to at most
 * 960 pixels on its longer side.
 */
package io.mpos.platform;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.helper.Profiler;

/**
 * Compresses images given in bytes.
 */
public abstract class AbstractImageHelper {

    /**
     * Limit on the estimated base64 length, 1.5 × 1024 × 1024, which matches the 1.5 MB in
     * `BASE64_TOO_BIG_ERROR`.
     */
    private static final int MAXIMUM_BASE64_LENGTH = 1572864;

    protected static final String ERROR_CLOSING_OUTPUTSTREAM = "Error closing output stream";
    private static final String COMPRESSING_MESSAGE_LOG = "Compressing image";
    private static final String SUCCESSFUL_COMPRESSION_LOG_MESSAGE = "Compression finished: initial size %d B, final size %d B, compression time %d ms";
    protected static final String RESIZING_START_LOG = "Resizing BufferedImage from %f X %f started";
    protected static final String RESIZING_STOP_LOG = "Resizing BufferedImage to %d X %d successful";

    private static final String NO_IMAGE_ERROR = "The provided image is null";
    private static final String BASE64_TOO_BIG_ERROR = "The provided image is too big. Its base64 encoding is higher than 1.5 MB";

    /**
     * Estimated base64 length is bytes × 1.37 + 814, so 1,000,000 bytes gives 1,370,814, which is
     * under the limit.
     */
    private static final double BASE64_FACTOR = 1.37;
    private static final int BASE64_HEADER_LENGTH = 814;

    /**
     * Longest side, in pixels, that `resizeDimensions` will return for an oversized image.
     */
    private static final int HIGHEST_DIMENSION = 960;

    private final String TAG;
    protected final Profiler profiler;

    public AbstractImageHelper(String tag, Profiler profiler) {
        this.TAG = tag;
        this.profiler = profiler;
    }

    /**
     * Throws once the estimate passes 1,572,864, which happens above about 1,147,481 compressed
     * bytes ((1,572,864 − 814) / 1.37).
     */
    private void failIfBase64ForImageSurpassesLimit(final long imageByteCount) {
        if ((imageByteCount * BASE64_FACTOR) + BASE64_HEADER_LENGTH > MAXIMUM_BASE64_LENGTH) {
            logErrorAndFail(BASE64_TOO_BIG_ERROR);
        }
    }

    /**
     * Always throws, so its `byte[]` return type is never produced and callers go no further after
     * calling it.
     */
    private byte[] logErrorAndFail(final String errorMessage) {
        Log.e(TAG, errorMessage);
        this.profiler.endMeasurementWithError(Profiler.Category.IMAGE_COMPRESSION, errorMessage);
        throw new MposRuntimeException(new DefaultMposError(ErrorType.TRANSACTION_ACTION_ERROR, errorMessage));
    }

    /**
     * The measurement begins before the null check, so a null image still ends that measurement
     * with an error before the exception propagates.
     */
    private void startCompression(final byte[] image) {
        Log.i(TAG, COMPRESSING_MESSAGE_LOG);
        this.profiler.beginMeasurement(Profiler.Category.IMAGE_COMPRESSION, COMPRESSING_MESSAGE_LOG);
        if (image == null) {
            logErrorAndFail(NO_IMAGE_ERROR);
        }
    }

    /**
     * The start and end times are `System.nanoTime` readings, so only their difference is
     * meaningful; it is divided by 1E06 and truncated to whole milliseconds.
     */
    private void stopCompression(final long inputByteCount, final long outputByteCount, final double startNanos, final double endNanos) {
        // nanoseconds to milliseconds
        long compressionDuration = (long) ((endNanos - startNanos) / 1E06);
        this.profiler.endMeasurement(Profiler.Category.IMAGE_COMPRESSION,
            String.format(SUCCESSFUL_COMPRESSION_LOG_MESSAGE, inputByteCount, outputByteCount, compressionDuration));
        Log.i(TAG, String.format(SUCCESSFUL_COMPRESSION_LOG_MESSAGE, inputByteCount, outputByteCount, compressionDuration));
    }

    /**
     * Throws `MposRuntimeException` for a null image or an oversized result; otherwise returns the
     * subclass output unchanged.
     */
    public byte[] compressImage(byte[] image) {
        startCompression(image);

        long startTime = System.nanoTime();
        byte[] compressedImage = internalCompressImage(image);
        long endTime = System.nanoTime();

        // `image` is non-null here, because `startCompression` throws on null.
        stopCompression(image.length, compressedImage.length, startTime, endTime);
        // The size check runs after the successful measurement has already been ended and logged,
        // so an oversized result is first reported as finished and then failed.
        failIfBase64ForImageSurpassesLimit(compressedImage.length);
        return compressedImage;
    }

    protected abstract byte[] internalCompressImage(byte[] image);

    /**
     * Keeps the aspect ratio by scaling the longer side to 960 and truncating the other side to a
     * whole number. For example, 1920×1080 gives 960×540, and 1080×1920 gives 540×960. A square
     * 1200×1200 takes the else branch and becomes 960×960. Sizes whose longer side is 960 or less
     * are returned as given.
     */
    protected ResizedDimensions resizeDimensions(final double width, final double height) {
        double sizeFactor = width / height;
        double newWidth, newHeight;
        if (Math.max(width, height) > HIGHEST_DIMENSION) {
            if (width > height) {
                newWidth = HIGHEST_DIMENSION;
                newHeight = (int) (newWidth / sizeFactor);
            } else {
                newHeight = HIGHEST_DIMENSION;
                newWidth = (int) (sizeFactor * HIGHEST_DIMENSION);
            }
            return new ResizedDimensions(newWidth, newHeight);
        } else {
            return new ResizedDimensions(width, height);
        }
    }

    /**
     * An inner class rather than a static nested one, so each instance is created through an
     * enclosing helper instance. It holds the pair of values that `resizeDimensions` returns.
     */
    public class ResizedDimensions {
        private double width;
        private double height;

        public ResizedDimensions(final double width, final double height) {
            this.width = width;
            this.height = height;
        }

        public double getHeight() {
            return height;
        }

        public double getWidth() {
            return width;
        }
    }
}
