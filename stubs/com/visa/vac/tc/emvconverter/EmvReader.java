// Stand-in for the card-reader thin client com.visa.vac.tc (a payment SDK, not served): the reader
// the client drives during a transaction; the caller supplies it.
package com.visa.vac.tc.emvconverter;

import android.app.Activity;

public abstract class EmvReader {

    public abstract int getInterfaceType();

    public abstract boolean isCardPresent();

    public abstract boolean start();

    public abstract byte[] sendAndReceive(byte[] commandApdu) throws Exception;

    public abstract int getActiveInterface();

    public abstract void updateActivity(Activity activity);

    public abstract void stop();

    public abstract void sendCancel();
}
