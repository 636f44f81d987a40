/*
 * Opens an asset by path, trying resources on this class's class loader first and the context's
 * AssetManager second.
 */
package io.mpos.android.shared;

import android.content.Context;

import io.mpos.platform.AssetsLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Looks for an asset among the SDK's bundled resources first, then among the app's assets.
 */
public class AndroidAssetsLoader implements AssetsLoader {

    private final Context mContext;

    public AndroidAssetsLoader(Context context) {
        mContext = context;
    }

    @Override
    public InputStream openAsset(String path) throws IOException {
        InputStream in = AndroidAssetsLoader.class.getClassLoader().getResourceAsStream(path);
        if (in != null) {
            return in;
        }
        try {
            return mContext.getAssets().open(path);
        } catch (FileNotFoundException e) {
            // A path found in neither place yields null rather than an exception; other I/O errors
            // from the asset manager still propagate.
            return null;
        }
    }
}
