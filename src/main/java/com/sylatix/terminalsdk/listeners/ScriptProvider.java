package com.sylatix.terminalsdk.listeners;

import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.ApplicationInput;

import java.util.ArrayList;

/**
 * The application's part in a data exchange: it gets the TLVs the card session received and the
 * TLVs it was asked for, and says what to send, read and write next.
 */
public interface ScriptProvider {
    ApplicationInput onDataReceived(ArrayList<BerTlv> receivedTlvs, ArrayList<BerTlv> requestedTlvs);
}
