/*
 * Runs on its own thread to hand a TLV list and a byte payload to a session object held by a
 * CardSessionThread. run reads the TlvList from the owner, calls
 * CardSessionThread.callFinishSession, fetches the session object, and then reflectively invokes
 * on it a method taking (TlvList, byte[]). That method is looked up on the class
 * ClassResolver.resolve returns. If the call fails, run invokes a decoded no-argument Throwable
 * method on the failure and throws its result when that is non-null, otherwise the failure itself.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.iso8825.TlvList;

class TlvSendThread extends Thread {
    /** Data for decoding the method name used when a call fails. */
    private static byte[] encodedBytes = {};
    public static final int keyVersion;
    /**
     * Set once by the constructor; supplies the list, the session finish call and the target
     * object.
     */
    final CardSessionThread owner;
    final byte[] payload;

    static {
        keyVersion = 58;
    }

    @Override
    public void run() {
        try {
            // The three owner calls run in a fixed order: read the list, finish the session, then
            // fetch the target.
            TlvList tlvList = CardSessionThread.accessTlvList(this.owner);
            CardSessionThread.callFinishSession(this.owner);
            Object targetObj = CardSessionThread.getSessionObject(this.owner);
            byte[] bArr = this.payload;
            try {
                // Slot order must match the parameter types (TlvList, byte[]) given to getMethod.
                Object[] objArr = new Object[2];
                objArr[1] = bArr;
                objArr[0] = tlvList;
                ((Class<?>) ClassResolver.resolve(964, '\u86cb', 37)).getMethod("", TlvList.class, byte[].class).invoke(targetObj, objArr);
                return;
            } catch (Throwable failure) {
                Throwable original;
                Throwable unwrapped;
                decode: {
                    try {
                        byte[] source = encodedBytes;
                        // The name is always 8 bytes. Each byte after the first is the previous
                        // one minus the table entry at the advanced cursor, minus 9, starting from
                        // encodedBytes[4].
                        byte[] nameBytes = new byte[8];
                        int start = 3;
                        int cursor;
                        int index;
                        int value;
                        if (source == null) {
                            cursor = 3;
                            index = 0;
                            original = failure;
                            value = start - 7 - 9;
                        } else {
                            value = 103;
                            cursor = 3;
                            index = 0;
                            original = failure;
                        }
                        while (true) {
                            nameBytes[index] = (byte) value;
                            cursor++;
                            if (index == 7) {
                                // The decoded method is invoked on the caught failure with no
                                // arguments, and its result is taken as the throwable to report.
                                unwrapped = (Throwable) Throwable.class.getMethod(new String(nameBytes, 0), (Class[]) null).invoke(failure, (Object[]) null);
                                break decode;
                            }
                            index++;
                            value = value - source[cursor] - 9;
                        }
                    } catch (Throwable reflectionFailure) {
                        Throwable cause = reflectionFailure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionFailure;
                    }
                }
                // A non-null result replaces the failure; otherwise the failure from invoke is
                // rethrown as caught.
                if (unwrapped != null) {
                    throw unwrapped;
                }
                throw original;
            }
        } catch (Throwable undeclared) {
            // Passes checked throwables out of run, which cannot declare them, without wrapping.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stores the owner and payload; the thread does nothing until start runs run.
     */
    TlvSendThread(CardSessionThread owner, byte[] bArr) {
        super();
        this.owner = owner;
        this.payload = bArr;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the throwable unchanged through an erased cast; the return type only allows the
        // throw sneakyThrow(...) form.
        throw (T) thrown;
    }

}
