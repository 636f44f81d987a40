package io.mpos.shared.helper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.platform.AssetsLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK's JSON data files through the platform's assets loader once init has set one,
 * otherwise from the classpath.
 */
public class AssetsHandler {
    private static final AssetsHandler INSTANCE = new AssetsHandler();

    /**
     * One mapper shared by all reads; Jackson mappers are thread-safe once configured.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Volatile so init on one thread is seen by reads on other threads; null means the classpath
     * is used.
     */
    private static volatile AssetsLoader sAssetsLoader;

    public static AssetsHandler getInstance() {
        return INSTANCE;
    }

    public static void init(AssetsLoader assetsLoader) {
        sAssetsLoader = assetsLoader;
    }

    /**
     * A JSON object of the file as a map from its names to values of the given class.
     */
    public <V> Map<String, V> mapJSONAsset(String assetPath, Class<V> valueClass) {
        return mapJSONAssetGeneric(assetPath, String.class, valueClass);
    }

    /**
     * A JSON object of the file as a map; names are read as keys of the given class (e.g. an enum).
     * A missing or unreadable file throws SDK_RESOURCES_NOT_FOUND.
     */
    public <K, V> Map<K, V> mapJSONAssetGeneric(String assetPath, Class<K> keyClass, Class<V> valueClass) {
        JavaType type = objectMapper.getTypeFactory().constructMapType(HashMap.class, keyClass, valueClass);
        // Read once so the whole read uses one source even if init runs meanwhile.
        AssetsLoader loader = sAssetsLoader;
        try (InputStream in = loader != null ? loader.openAsset(assetPath) : AssetsHandler.class.getClassLoader().getResourceAsStream(assetPath)) {
            // getResourceAsStream returns null for a missing resource instead of throwing.
            if (in == null) {
                throw new MposRuntimeException(ErrorType.SDK_RESOURCES_NOT_FOUND, "Asset not found: " + assetPath);
            }
            return objectMapper.readValue(in, type);
        } catch (IOException e) {
            throw new MposRuntimeException(ErrorType.SDK_RESOURCES_NOT_FOUND, "Asset cannot be read: " + assetPath + ": " + e.getMessage());
        }
    }
}
