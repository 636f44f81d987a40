/*
 * Gives typed string access to four key entries in a map passed in from outside. The map is held
 * by reference, so setters change the caller's map and getWrappedData returns that same object
 * with any edits.
 */
package io.mpos.shared.accessories.modules;

import java.util.Map;

public class AccessoryKeysWrapper {

    private static final String KEY_IKSN = "key_iksn";
    private static final String KEY_PRODUCT_SIGNING = "key_product_signing";
    private static final String KEY_TEMPORARY_KEY_LOADING = "key_temporary_key_loading";
    private static final String KEY_TERMINAL = "key_terminal";

    /**
     * Shared with the constructor's caller; the class keeps no copy.
     */
    Map<String, Object> mData;

    public AccessoryKeysWrapper(Map<String, Object> data) {
        mData = data;
    }

    /**
     * String.valueOf turns a missing or null entry into the text "null" instead of returning null,
     * and the same applies to every getter here.
     */
    public String getIksn() {
        return String.valueOf(mData.get(KEY_IKSN));
    }

    public String getProductSigning() {
        return String.valueOf(mData.get(KEY_PRODUCT_SIGNING));
    }

    public String getTemporaryKeyLoading() {
        return String.valueOf(mData.get(KEY_TEMPORARY_KEY_LOADING));
    }

    public String getTerminal() {
        return String.valueOf(mData.get(KEY_TERMINAL));
    }

    public Map<String, Object> getWrappedData() {
        return mData;
    }

    /**
     * Stores the value under a fixed key, overwriting any earlier value; a null argument is stored
     * as is and later reads back as "null".
     */
    public void setIksn(String iksn) {
        mData.put(KEY_IKSN, iksn);
    }

    public void setProductSigning(String productSigning) {
        mData.put(KEY_PRODUCT_SIGNING, productSigning);
    }

    public void setTemporaryKeyLoading(String temporaryKeyLoading) {
        mData.put(KEY_TEMPORARY_KEY_LOADING, temporaryKeyLoading);
    }

    public void setTerminal(String terminal) {
        mData.put(KEY_TERMINAL, terminal);
    }
}
