package io.mpos.platform;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the SDK's bundled data files on the platform.
 */
public interface AssetsLoader {
    /**
     * The asset at the given path, or null if there is none.
     */
    InputStream openAsset(String path) throws IOException;
}
