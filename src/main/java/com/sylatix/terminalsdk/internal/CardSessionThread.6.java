package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.DiscretionaryData;
import com.sylatix.terminalsdk.objects.ReaderOutcome;
import com.sylatix.terminalsdk.objects.TransactionType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {

    public static byte[] encodedStrings = null;
    public static int keyOffset;
    public static int nameSeed;
    private static byte[] nameTable;
    static int callCounter;
    static int indexB;

    private static boolean ready;

    // the tlvs added to the discretionary data of the outcome
    private ArrayList<BerTlv> tlvList;

    private boolean aborted = false;

    // indicate if card session is busy
    private boolean finished = false;

    private boolean closed = false;

    private Object cachedHandle = null;

    private int retryCount = 0;

    private TransactionHandler session;

    private Object dekHandle;

    protected final void sendTransactionType(TransactionType transactionType) {
        try {
            Class byteArrayClass = byte[].class;
            int i = indexB + 21;
            callCounter = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassLoaderHelper.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                // unwrap the reflective failure and rethrow what it wraps
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            Object handle = dekHandle;
            int id = Payload.TransactionCode.getValue();
            Object entry;
            try {
                Object[] args = {id};
                entry = ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            String code = transactionType.getCode();
            byte[] table;
            Object typeValue;
            try {
                Object[] args = {code};
                table = encodedStrings;
                byte first = (byte) table[154];
                byte second = (byte) table[104];
                Object[] className = new Object[1];
                decodeIdentifier(first, (short) 166, second, className);
                Class<?> converter = Class.forName((String) className[0]);
                byte third = (byte) (table[116] - 1);
                byte fourth = (byte) table[22];
                Object[] methodName = new Object[1];
                decodeIdentifier(third, (short) 101, fourth, methodName);
                typeValue = converter.getMethod((String) methodName[0], String.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object target = dekHandle;
            Object tagValue;
            try {
                byte first = (byte) table[229];
                short offset = (short) (keyOffset | 0x20);
                byte second = (byte) table[104];
                Object[] className = new Object[1];
                decodeIdentifier(first, offset, second, className);
                Class<?> entryClass = Class.forName((String) className[0]);
                byte third = (byte) table[17];
                Object[] methodName = new Object[1];
                decodeIdentifier((byte) 56, (short) 131, third, methodName);
                tagValue = entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = typeValue;
                args[1] = true;
                args[0] = tagValue;
                Boolean result = (Boolean) ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(target, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            int next = indexB + 125;
            callCounter = next % 128;
            int nextParity = next % 2;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected final void sendTags(ArrayList<Tag> tags) {
        try {
            Class byteArrayClass = byte[].class;
            int i = callCounter + 89;
            indexB = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassLoaderHelper.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            closed = true;
            if (tags.size() <= 0) {
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                Iterator<Tag> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    int next = indexB + 25;
                    callCounter = next % 128;
                    int nextParity = next % 2;
                    byte[] tag = iterator.next().getTag();
                    try {
                        Object[] args = {tag};
                        byte seed = (byte) (nameSeed & 1);
                        Object[] name = new Object[1];
                        decodeName(seed, seed, seed, name);
                        ByteArrayOutputStream.class.getMethod((String) name[0], byteArrayClass).invoke(byteArrayOutputStream, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            } catch (IOException e) {
                // a failed write stops collecting tags; what was written is still sent
            }
            Object handle = dekHandle;
            int id = Payload.TagList.getValue();
            Object entry;
            try {
                Object[] args = {id};
                entry = ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            Object target = dekHandle;
            Object tagValue;
            try {
                byte[] table = encodedStrings;
                byte first = (byte) table[229];
                short offset = (short) (keyOffset | 0x20);
                byte second = (byte) table[104];
                Object[] className = new Object[1];
                decodeIdentifier(first, offset, second, className);
                Class<?> entryClass = Class.forName((String) className[0]);
                byte third = (byte) table[17];
                Object[] methodName = new Object[1];
                decodeIdentifier((byte) 56, (short) 131, third, methodName);
                tagValue = entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            byte[] tagBytes = byteArrayOutputStream.toByteArray();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = tagBytes;
                args[1] = false;
                args[0] = tagValue;
                Boolean result = (Boolean) ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(target, args);
                return;
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Opens a card session instance.
     *
     * @throws ReaderBusyException    already started
     * @throws LibraryCheckedException any library problem
     */
    protected final void startReading() throws ReaderBusyException, LibraryCheckedException {
        try {
            int i = callCounter + 85;
            indexB = i % 128;
            if (i % 2 != 0) {
                if (isBusy()) {
                    throw new ReaderBusyException(decodeString("", (byte) 26, 91).intern());
                }
                try {
                    TransactionHandler handler = this.session;
                    Object abstractTransactionHandle;
                    try {
                        Object[] args = {handler};
                        abstractTransactionHandle = ((Class) ClassLoaderHelper.resolve(1001, '\0', 37)).getDeclaredConstructor(TransactionHandler.class).newInstance(args);
                    } catch (Throwable e) {
                        Throwable original;
                        try {
                            byte key = (byte) nameTable[12];
                            Object[] name = new Object[1];
                            decodeName(key, key, key, name);
                            original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        if (original != null) {
                            throw original;
                        }
                        throw e;
                    }
                    this.cachedHandle = abstractTransactionHandle;
                } catch (LibraryCheckedException e) {
                    throw e;
                }
                this.finished = true;
                sendTlvData();
                ArrayList<Object> arrayList = new ArrayList<>();
                Object handle = dekHandle;
                int apduId = Payload.ApduCodes.getValue();
                Object apduEntry;
                try {
                    Object[] args = {apduId};
                    apduEntry = ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(handle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = (byte) nameTable[12];
                        Object[] name = new Object[1];
                        decodeName(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                byte[] table;
                int offset;
                short methodKey;
                Object apduValue;
                try {
                    table = encodedStrings;
                    byte first = (byte) table[229];
                    offset = keyOffset;
                    byte second = (byte) table[104];
                    Object[] className = new Object[1];
                    decodeIdentifier(first, (short) (offset | 0x20), second, className);
                    Class<?> entryClass = Class.forName((String) className[0]);
                    byte third = (byte) -table[87];
                    methodKey = (short) 211;
                    byte fourth = (byte) table[104];
                    Object[] methodName = new Object[1];
                    decodeIdentifier(third, methodKey, fourth, methodName);
                    apduValue = entryClass.getMethod((String) methodName[0], null).invoke(apduEntry, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(apduValue);
                Object statusHandle = dekHandle;
                int statusId = Payload.StatusCodes.getValue();
                Object statusEntry;
                try {
                    Object[] args = {statusId};
                    statusEntry = ((Class) ClassLoaderHelper.resolve(592, '\u1dcf', 37)).getMethod("", int.class).invoke(statusHandle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = (byte) nameTable[12];
                        Object[] name = new Object[1];
                        decodeName(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                Object statusValue;
                try {
                    byte first = (byte) table[229];
                    byte second = (byte) table[104];
                    Object[] className = new Object[1];
                    decodeIdentifier(first, (short) (offset | 0x20), second, className);
                    Class<?> entryClass = Class.forName((String) className[0]);
                    byte third = (byte) -table[87];
                    byte fourth = (byte) table[104];
                    Object[] methodName = new Object[1];
                    decodeIdentifier(third, methodKey, fourth, methodName);
                    statusValue = entryClass.getMethod((String) methodName[0], null).invoke(statusEntry, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(statusValue);
                Object transactionHandle = cachedHandle;
                try {
                    Object[] args = {arrayList};
                    ((Class) ClassLoaderHelper.resolve(964, '\u86cb', 37)).getMethod("", ArrayList.class).invoke(transactionHandle, args);
                } catch (Throwable e) {
                    Throwable original;
                    try {
                        byte key = (byte) nameTable[12];
                        Object[] name = new Object[1];
                        decodeName(key, key, key, name);
                        original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (original != null) {
                        throw original;
                    }
                    throw e;
                }
                this.finished = false;
                int next = indexB + 13;
                callCounter = next % 128;
                int nextParity = next % 2;
                return;
            }
            isBusy();
            throw null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.sylatix.terminalsdk.internal.ReaderCallback#handleOutcome(com.sylatix
     * .terminalsdk.objects.ReaderOutcome)
     */
    @Override
    public final void handleOutcome(final ReaderOutcome readerOutcome) {
        try {
            int i = callCounter + 93;
            indexB = i % 128;
            int parity = i % 2;
            try {
                ((Class) ClassLoaderHelper.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            ready = false;
            this.closed = false;
            /* insert TLVs in discretionary */
            DiscretionaryData discretionaryData = readerOutcome.getDiscretionaryData();
            ArrayList<BerTlv> pending = this.tlvList;
            if (pending != null && !pending.isEmpty()) {
                Iterator<BerTlv> iterator = this.tlvList.iterator();
                int next = indexB + 31;
                callCounter = next % 128;
                int nextParity = next % 2;
                while (iterator.hasNext()) {
                    discretionaryData.addContent(iterator.next());
                }
                this.tlvList.clear();
            }
            Object executorHolder;
            try {
                executorHolder = ((Class) ClassLoaderHelper.resolve(740, '\u644a', 37)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            ThreadPoolExecutor executor;
            try {
                executor = (ThreadPoolExecutor) ((Class) ClassLoaderHelper.resolve(740, '\u644a', 37)).getMethod("", null).invoke(executorHolder, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            executor.shutdownNow();
            try {
                ((Class) ClassLoaderHelper.resolve(740, '\u644a', 37)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable original;
                try {
                    byte key = (byte) nameTable[12];
                    Object[] name = new Object[1];
                    decodeName(key, key, key, name);
                    original = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (original != null) {
                    throw original;
                }
                throw e;
            }
            this.session.getTransactionObserver().transactionOutcome(readerOutcome);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected final boolean isBusy() {
        int i = indexB + 7;
        int next = i % 128;
        callCounter = next;
        if (i % 2 == 0) {
            if (!ready && !this.finished) {
                return false;
            }
            next += 5;
            indexB = next % 128;
            int parity = next % 2;
            return true;
        }
        throw new ArithmeticException();
    }
}
