/*
 * Mutable holder of four encryption states (SRED, PIN, generic and key updates), each starting as
 * `UNKNOWN`. The three-argument constructor marks key updates as `READY`. Only the first three
 * states have setters, so key updates change only through a constructor.
 */
package io.mpos.shared.accessories;

public class EncryptionDetails {

    private EncryptionDetailsState mSredState = EncryptionDetailsState.UNKNOWN;
    private EncryptionDetailsState mPinState = EncryptionDetailsState.UNKNOWN;
    private EncryptionDetailsState mGenericState = EncryptionDetailsState.UNKNOWN;
    /**
     * Has a getter but no setter, so after construction it stays either `UNKNOWN` (no-argument
     * constructor) or the value passed in.
     */
    private EncryptionDetailsState mKeyUpdates = EncryptionDetailsState.UNKNOWN;

    public EncryptionDetails() {
    }

    /**
     * Key updates default to `READY` here, whereas the no-argument constructor leaves them
     * `UNKNOWN`.
     */
    public EncryptionDetails(EncryptionDetailsState sred, EncryptionDetailsState pin, EncryptionDetailsState generic) {
        this(sred, pin, generic, EncryptionDetailsState.READY);
    }

    public EncryptionDetails(EncryptionDetailsState sred,
        EncryptionDetailsState pin,
        EncryptionDetailsState generic,
        EncryptionDetailsState keyUpdates) {
        mSredState = sred;
        mPinState = pin;
        mGenericState = generic;
        mKeyUpdates = keyUpdates;
    }

    public EncryptionDetailsState getGenericState() {
        return mGenericState;
    }

    public EncryptionDetailsState getKeyUpdates() {
        return mKeyUpdates;
    }

    public EncryptionDetailsState getPinState() {
        return mPinState;
    }

    public EncryptionDetailsState getSredState() {
        return mSredState;
    }

    public void setGenericState(EncryptionDetailsState genericState) {
        mGenericState = genericState;
    }

    public void setPinState(EncryptionDetailsState pinState) {
        mPinState = pinState;
    }

    public void setSredState(EncryptionDetailsState sredState) {
        mSredState = sredState;
    }

    @Override
    public String toString() {
        return "EncryptionDetails{"
                + "mSredState=" + mSredState + ", mPinState=" + mPinState + ", mGenericState=" + mGenericState + ", mKeyUpdates=" + mKeyUpdates + '}';
    }
}
