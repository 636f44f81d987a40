package com.taldanex.reader;

import com.stripe.cots.aidlservice.Connect;

/**
 * The reader SDK as the AIDL service sees it: AidlServiceModule hands it to Billing as its Connect.
 */
public interface ReaderSdk extends Connect {
}
