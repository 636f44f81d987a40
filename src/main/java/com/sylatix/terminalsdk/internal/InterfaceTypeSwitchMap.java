/*
 * Builds a lookup table from CardCommunicationProvider.InterfaceType constants to case numbers 1
 * to 3, using the same steps as HashTypeSwitchMap. initDecoding runs first, and the table gets one
 * slot per constant. For CONTACT, CONTACTLESS and MAGSTRIPE, an index comes from reflectively
 * invoking the no-argument method whose name decodeString produces, and the case number is stored
 * there. A constant missing at run time raises NoSuchFieldError and leaves its slot 0; any other
 * failure leaves the initializer through sneakyThrow.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;

/*
    Maps each CardCommunicationProvider.InterfaceType constant to a case number.
    The index of a constant is read through a reflective call whose method name
    is decoded at runtime.
 */
class InterfaceTypeSwitchMap {

    public static byte[] encodedBytes = null;
    public static final int keyVersion;
    /**
     * Holds 1 for CONTACT, 2 for CONTACTLESS and 3 for MAGSTRIPE at the index each constant
     * yields, and 0 in every other slot.
     */
    static final int[] $SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType;

    static {
        try {
            initDecoding();
            // Set once to 17; nothing in this class reads it.
            keyVersion = 17;
            $SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType = new int[CardCommunicationProvider.InterfaceType.values().length];
            try {
                CardCommunicationProvider.InterfaceType type = CardCommunicationProvider.InterfaceType.CONTACT;
                int typeIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    // Every block passes zero seeds, so every block decodes the same name.
                    decodeString(start, seed, seed, result);
                    typeIndex = (Integer) CardCommunicationProvider.InterfaceType.class.getMethod((String) result[0], (Class[]) null)
                            .invoke(type, (Object[]) null);
                } catch (Throwable e) {
                    // Unwraps the InvocationTargetException that Method.invoke adds, so the
                    // target's own exception is what propagates.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType[typeIndex] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                CardCommunicationProvider.InterfaceType type = CardCommunicationProvider.InterfaceType.CONTACTLESS;
                int typeIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    typeIndex = (Integer) CardCommunicationProvider.InterfaceType.class.getMethod((String) result[0], (Class[]) null)
                            .invoke(type, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType[typeIndex] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                CardCommunicationProvider.InterfaceType type = CardCommunicationProvider.InterfaceType.MAGSTRIPE;
                int typeIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    typeIndex = (Integer) CardCommunicationProvider.InterfaceType.class.getMethod((String) result[0], (Class[]) null)
                            .invoke(type, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$listeners$CardCommunicationProvider$InterfaceType[typeIndex] = 3;
            } catch (NoSuchFieldError e) {
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes the method name used for the reflective lookups above.
     */
    private static void decodeString(short valueSeed, byte lengthSeed, short startSeed, Object[] result) {
        // Unlike HashTypeSwitchMap.decodeString, the start seed is scaled by 3 and the value seed
        // is scaled by 3 and subtracted. With zero seeds the output is still 7 bytes.
        int initial_i = 3 - startSeed * 3;
        int length = 7 - lengthSeed * 2;
        int ff = 111 - valueSeed * 3;
        byte[] OBJ = encodedBytes;
        byte[] bArr = new byte[length];
        int last = length - 1;
        int i;
        if (OBJ == null) {
            ff = ff + initial_i - 1;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            // The cursor advances before the byte is stored, so, as in HashTypeSwitchMap, byte n+1
            // with seed 0 is byte n plus encodedBytes[4 + n] minus 1.
            initial_i++;
            bArr[i] = (byte) ff;
            if (i == last) {
                result[0] = new String(bArr, 0);
                return;
            }
            i++;
            ff = ff + OBJ[initial_i] - 1;
        }
    }

    static void initDecoding() {
        // Must run before decodeString; the static block calls it first.
        encodedBytes = new byte[]{};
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
