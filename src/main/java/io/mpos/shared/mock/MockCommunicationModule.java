/*
 * Simulates the accessory link with no transport. connect and disconnect block the calling thread
 * for the short delay and then change the inherited connection state. sendData hands the bytes to
 * the delegate set on connect. The name passed to the listener comes from a counter that all
 * instances share.
 */
package io.mpos.shared.mock;

import io.mpos.accessories.AccessoryConnectionState;
import io.mpos.accessories.AccessoryConnectionType;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.shared.communicationmodules.CommunicationDelegate;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.communicationmodules.SuccessFailureListener;
import io.mpos.shared.errors.DefaultMposError;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The link to the mock reader. Connecting and disconnecting take the mock's short delay; the
 * reader's name is numbered in the order the modules are created. Sent data comes straight back.
 */
public class MockCommunicationModule extends CommunicationModule {

    /**
     * Static, so numbering carries on across every instance; atomic, so two concurrent
     * constructions never get the same number.
     */
    private static final AtomicInteger sCreated = new AtomicInteger();

    private final MockDelay mMockDelay;
    private final String mName;

    public MockCommunicationModule(MockConfiguration mockConfiguration, AccessoryParameters accessoryParameters, MockDelay mockDelay) {
        super(accessoryParameters);
        mMockDelay = mockDelay;
        mConnectionType = AccessoryConnectionType.MOCK;
        // Zero-padded to four digits, so the third instance is named MOCK-0003; Locale.ROOT keeps
        // the digits ASCII whatever the device locale.
        mName = String.format(Locale.ROOT, "MOCK-%04d", sCreated.incrementAndGet());
    }

    /**
     * The state is CONNECTED before the listener hears of it, so it can read the state at once.
     */
    @Override
    public void connect(CommunicationDelegate communicationDelegate, SuccessFailureListener successFailureListener) {
        // Any state other than DISCONNECTED throws here instead of reaching the listener's failure
        // callback.
        if (getConnectionState() != AccessoryConnectionState.DISCONNECTED) {
            throw new MposRuntimeException(ErrorType.ACCESSORY_ALREADY_CONNECTED, "Cannot connect to already connected accessory.");
        }
        // Set before the wait, so the delegate is already in place once the state permits
        // sendData.
        setCommunicationDelegate(communicationDelegate);
        mMockDelay.waitDelayShort();
        setConnectionState(AccessoryConnectionState.CONNECTED);
        successFailureListener.onSuccess(mName);
    }

    @Override
    public void disconnect(SuccessFailureListener successFailureListener) {
        // A second disconnect is reported through the listener instead of throwing, unlike a
        // second connect.
        if (getConnectionState() == AccessoryConnectionState.DISCONNECTED) {
            successFailureListener.onFailure(new DefaultMposError(ErrorType.ACCESSORY_ALREADY_DISCONNECTED, "The mock accessory is not connected."));
            return;
        }
        mMockDelay.waitDelayShort();
        setConnectionState(AccessoryConnectionState.DISCONNECTED);
        successFailureListener.onSuccess(mName);
    }

    @Override
    public void sendData(byte[] data) {
        if (getConnectionState() != AccessoryConnectionState.CONNECTED) {
            throw new MposRuntimeException(ErrorType.ACCESSORY_NOT_CONNECTED, "Cannot send data to not connected accessory. Current state is " + getConnectionState());
        }
        // The echo is synchronous: the delegate receives the same bytes on the sender's thread
        // before sendData returns.
        mDelegate.onIncomingData(data);
    }
}
