package com.sylatix.terminalsdk.listeners;

import java.util.HashMap;

/** Supplies a transaction's data: tag number to value as hex digits. */
public interface PaymentDataProvider {
    /**
     * Keys are tag numbers such as 0x9F02. Values are hex digits in the form
     * ByteArrayWrapper(String) reads.
     */
    HashMap<Integer, String> getTagValues();
}
