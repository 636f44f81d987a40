/*
 * Manages one RFCOMM link to a paired accessory. start runs the work on a new thread: find the
 * device, connect, report onConnected, then pass each chunk read to onIncomingData. When no bonded
 * device matches or connecting fails, only onError is reported. write runs on the caller's thread
 * and needs the socket connected first.
 */
package io.mpos.comlinks.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.ParcelUuid;

import io.mpos.comlinks.bluetooth.obfuscated.BluetoothModuleListener;
import io.mpos.errors.ErrorType;
import io.mpos.shared.accessories.BluetoothAccessoryOptionsFilters;
import io.mpos.shared.errors.DefaultMposError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Connects on its own thread to the first paired device offering the filter's service, then reads
 * from it until closed or the link breaks; both end with onDisconnected.
 */
class BluetoothConnectionManager {

    private final BluetoothModuleListener mListener;
    private final BluetoothAccessoryOptionsFilters mFilters;
    private volatile BluetoothSocket mSocket;
    private volatile boolean mClosed;

    BluetoothConnectionManager(Context context, BluetoothModuleListener listener, BluetoothAccessoryOptionsFilters filters) {
        mListener = listener;
        mFilters = filters;
    }

    void start() {
        new Thread(this::run, "bluetooth-accessory").start();
    }

    void close() {
        mClosed = true;
        // If the thread hasn't created the socket yet, only the flag takes effect: the thread
        // still connects and reports onConnected, then leaves the read loop at once.
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
            // the reading thread reports the disconnect
        }
    }

    void write(byte[] data) throws IOException {
        mSocket.getOutputStream().write(data);
    }

    private void run() {
        BluetoothDevice device = findDevice();
        if (device == null) {
            mListener.onError(new DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, "No paired accessory offers the service " + mFilters.getServiceUuid()));
            return;
        }
        String name = device.getName();
        try {
            mSocket = device.createRfcommSocketToServiceRecord(mFilters.getServiceUuid());
            mSocket.connect();
        } catch (IOException e) {
            mListener.onError(new DefaultMposError(ErrorType.ACCESSORY_ERROR, e.getMessage()));
            return;
        }
        mListener.onConnected(name);
        byte[] buffer = new byte[1024];
        try {
            InputStream in = mSocket.getInputStream();
            int read;
            // The flag is checked only between reads; a blocked read ends when close shuts the
            // socket, which the catch turns into a normal disconnect.
            while (!mClosed && (read = in.read(buffer)) >= 0) {
                // The buffer is reused, so each chunk is copied to exactly the bytes read, for
                // example 17 of 1024.
                mListener.onIncomingData(Arrays.copyOf(buffer, read));
            }
        } catch (IOException e) {
            // closing the socket ends the read as well
        }
        mListener.onDisconnected(name);
    }

    private BluetoothDevice findDevice() {
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            ParcelUuid[] uuids = device.getUuids();
            // getUuids can return null, and such devices are skipped; the first bonded device that
            // lists the UUID is chosen.
            if (uuids != null && Arrays.asList(uuids).contains(new ParcelUuid(mFilters.getServiceUuid()))) {
                return device;
            }
        }
        return null;
    }
}
