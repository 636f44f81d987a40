package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.OutcomeParameterSet;
import com.sylatix.terminalsdk.objects.ReaderOutcome;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class CardSessionThread extends Thread implements CardProcessor, DEKListener {
    private LibraryConfiguration session;
    private boolean aborted = false;
    private boolean finished = false;
    private boolean closed = false;
    private Object dekHandle;
    private int retryCount = 0;
    private ArrayList<BerTlv> tlvList;
    private Object cachedHandle = null;

    static public byte[] encodedStrings = null;
    static public int encodedKeyOffset;
    private static byte[] nameTable;
    private static char keyChar;
    // Branch counters stepped by the control flow of this class.
    static int branchCounter;
    static int branchState;
    private static boolean keyFlag;

    static void initStatics() {
        encodedStrings = new byte[]{};
        encodedKeyOffset = 198;
    }

    final void processTlvList() {
        try {
            Class byteArrayClass = byte[].class;
            TlvList tlvList = this.session.getActiveProfile().init().clone();
            Iterator<BerTlv> iterator = tlvList.getListOfBerTlv().iterator();
            int counter = branchCounter + 13;
            branchState = counter % 128;
            int parity = counter % 2;
            while ((!iterator.hasNext() ? 1 : 0) != 1) {
                int step = branchCounter + 115;
                branchState = step % 128;
                int stepParity = step % 2;
                Object tlv = iterator.next();
                Object dek = dekHandle;
                byte[] strings;
                int keyOffset;
                int tagId;
                try {
                    strings = encodedStrings;
                    byte classKey = (byte) strings[229];
                    keyOffset = encodedKeyOffset;
                    byte classSalt = (byte) strings[104];
                    Object[] className = new Object[1];
                    decodeString(classKey, (short) (keyOffset | 0x20), classSalt, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    short methodKey = (short) strings[62];
                    byte methodSalt = (byte) strings[17];
                    Object[] methodName = new Object[1];
                    decodeString((byte) 55, methodKey, methodSalt, methodName);
                    tagId = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object storedTlv;
                try {
                    Object[] args = {tagId};
                    storedTlv = ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37)).getMethod("", int.class).invoke(dek, args);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = (byte) nameTable[12];
                        byte salt = (byte) key;
                        Object[] name = new Object[1];
                        decodeName(key, salt, (byte) salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object storedEntry;
                try {
                    byte classKey = (byte) strings[229];
                    byte classSalt = (byte) strings[104];
                    Object[] className = new Object[1];
                    decodeString(classKey, (short) (keyOffset | 0x20), classSalt, className);
                    Class<?> tlvClass = Class.forName((String) className[0]);
                    byte methodKey = (byte) -strings[87];
                    byte methodSalt = (byte) strings[104];
                    Object[] methodName = new Object[1];
                    decodeString(methodKey, (short) 211, methodSalt, methodName);
                    storedEntry = tlvClass.getMethod((String) methodName[0], null).invoke(storedTlv, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (storedEntry != null) {
                    int emptyFlag;
                    try {
                        byte classKey = (byte) strings[229];
                        byte classSalt = (byte) strings[104];
                        Object[] className = new Object[1];
                        decodeString(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) -strings[51];
                        byte methodSalt = (byte) strings[17];
                        Object[] methodName = new Object[1];
                        decodeString(methodKey, (short) (keyOffset | 0x11), methodSalt, methodName);
                        emptyFlag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(storedEntry, null)).intValue() == 0 ? 1 : 0;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Entries without content are left as they are.
                    if (emptyFlag != 0) {
                        continue;
                    }
                    int nextStep = branchState + 95;
                    branchCounter = nextStep % 128;
                    int nextParity = nextStep % 2;
                    Object storedValue;
                    try {
                        byte classKey = (byte) strings[229];
                        byte classSalt = (byte) strings[104];
                        Object[] className = new Object[1];
                        decodeString(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) strings[86];
                        byte methodSalt = (byte) strings[17];
                        Object[] methodName = new Object[1];
                        decodeString(methodKey, (short) 136, methodSalt, methodName);
                        storedValue = tlvClass.getMethod((String) methodName[0], null).invoke(storedEntry, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {storedValue};
                        byte classKey = (byte) strings[229];
                        byte classSalt = (byte) strings[104];
                        Object[] className = new Object[1];
                        decodeString(classKey, (short) (keyOffset | 0x20), classSalt, className);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        byte methodKey = (byte) strings[86];
                        byte methodSalt = (byte) strings[37];
                        Object[] methodName = new Object[1];
                        decodeString(methodKey, (short) 76, methodSalt, methodName);
                        tlvClass.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(tlv, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            int nextCount = ++retryCount;
            Object counterBytes;
            try {
                Object[] args = new Object[2];
                args[1] = 4;
                args[0] = nextCount;
                byte[] strings = encodedStrings;
                byte classKey = (byte) strings[154];
                byte classSalt = (byte) strings[104];
                Object[] className = new Object[1];
                decodeString(classKey, (short) 166, classSalt, className);
                Class<?> helperClass = Class.forName((String) className[0]);
                byte methodKey = (byte) -strings[51];
                byte methodSalt = (byte) strings[92];
                Object[] methodName = new Object[1];
                decodeString(methodKey, (short) 86, methodSalt, methodName);
                counterBytes = helperClass.getMethod((String) methodName[0], int.class, int.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object dek = dekHandle;
            byte[] counterTag = Codes.SESSION_COUNTER.getTagBytes();
            try {
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = counterBytes;
                args[1] = true;
                args[0] = counterTag;
                Boolean tagValueCreated = (Boolean) ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37))
                        .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(dek, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object dekForLookup = dekHandle;
            int counterTagId = Codes.SESSION_COUNTER.getTagId();
            BerTlv counterTlv;
            try {
                Object[] args = {counterTagId};
                counterTlv = (BerTlv) ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37)).getMethod("", int.class).invoke(dekForLookup, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            tlvList.addTLVtoList(counterTlv);
            Object handle = cachedHandle;
            ArrayList<BerTlv> listOfBerTlv = tlvList.getListOfBerTlv();
            try {
                Object[] args = {listOfBerTlv};
                ((Class) ClassResolver.resolveClass(964, '\u86cb', 37)).getMethod("", ArrayList.class).invoke(handle, args);
                return;
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void endApplication() {
        try {
            try {
                ((Class) ClassResolver.resolveClass(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ReaderOutcome reader = new ReaderOutcome();
            OutcomeParameterSet outcomeParameterSet = new OutcomeParameterSet();
            outcomeParameterSet.setStatus(OutcomeParameterSet.Status.END_APPLICATION);
            reader.setOutcomeParameterSet(outcomeParameterSet);
            handleOutcome(reader);
            int counter = branchCounter + 13;
            branchState = counter % 128;
            int parity = counter % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private final void init() throws LibraryCheckedException {
        try {
            this.reset();
            this.tlvList = new ArrayList<>();
            LibraryConfiguration session = this.session;
            Object cachedHandle;
            try {
                Object[] constructArgs = {session};
                cachedHandle = ((Class) ClassResolver.resolveClass(1001, '\0', 37)).getDeclaredConstructor(LibraryConfiguration.class).newInstance(constructArgs);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.cachedHandle = cachedHandle;
            sendTlvData();
            int counter = branchState + 39;
            branchCounter = counter % 128;
            int parity = counter % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final void release() {
        try {
            int counter = branchCounter + 95;
            branchState = counter % 128;
            if ((counter % 2 != 0 ? 28 : 56) == 28) {
                Object handle = cachedHandle;
                try {
                    ((Class) ClassResolver.resolveClass(964, '\u86cb', 37)).getMethod("", null).invoke(handle, null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = (byte) nameTable[12];
                        byte salt = (byte) key;
                        Object[] name = new Object[1];
                        decodeName(key, salt, (byte) salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int nextCounter = branchState + 105;
                branchCounter = nextCounter % 128;
                int nextParity = nextCounter % 2;
                return;
            }
            Object handle = cachedHandle;
            try {
                ((Class) ClassResolver.resolveClass(964, '\u86cb', 37)).getMethod("", null).invoke(handle, null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                throw new ArithmeticException();
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    final void processTags(final ReaderProfile readerProfile, final boolean initProfile) {
        try {
            Class byteArrayClass = byte[].class;
            int branch;
            try {
                ((Class) ClassResolver.resolveClass(6642, '\0', 38)).getMethod("", null).invoke(null, null);
                branch = !initProfile ? 44 : 78;
            } catch (Throwable e) {
                Throwable cause;
                try {
                    byte key = (byte) nameTable[12];
                    byte salt = (byte) key;
                    Object[] name = new Object[1];
                    decodeName(key, salt, (byte) salt, name);
                    cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (branch != 44) {
                Object dek = dekHandle;
                HashMap<Integer, Tag> filteredTlvs = TagRegistry.getInstance().getTagsE();
                try {
                    Object[] addFilteredTlvsArgs = new Object[2];
                    addFilteredTlvsArgs[1] = true;
                    addFilteredTlvsArgs[0] = filteredTlvs;
                    ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37)).getMethod("", HashMap.class, boolean.class).invoke(dek, addFilteredTlvsArgs);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        byte key = (byte) nameTable[12];
                        byte salt = (byte) key;
                        Object[] name = new Object[1];
                        decodeName(key, salt, (byte) salt, name);
                        cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                processTlvs();
            }
            AbstractMap tlvList = readerProfile.getInitTlvList();
            if ((tlvList == null ? 4 : 11) != 4) {
                if (tlvList.isEmpty()) {
                    int counter = branchCounter + 55;
                    branchState = counter % 128;
                    int parity = counter % 2;
                    return;
                }
                Iterator iterator = tlvList.keySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    String tagName = (String) iterator.next();
                    Object dek = dekHandle;
                    Object tagHandle;
                    int missing;
                    try {
                        Object[] getTagByNameHandleObjArgs = {tagName};
                        tagHandle = ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37)).getMethod("", String.class).invoke(dek, getTagByNameHandleObjArgs);
                        missing = tagHandle == null ? 1 : 0;
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = (byte) nameTable[12];
                            byte salt = (byte) key;
                            Object[] name = new Object[1];
                            decodeName(key, salt, (byte) salt, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Names the DEK does not know are skipped.
                    if (missing != 0) {
                        continue;
                    }
                    Object dekForCreate = dekHandle;
                    byte[] tagValue = (byte[]) tlvList.get(tagName);
                    try {
                        Object[] createEncryptedTagArgs = new Object[4];
                        createEncryptedTagArgs[3] = true;
                        createEncryptedTagArgs[2] = tagValue;
                        createEncryptedTagArgs[1] = true;
                        createEncryptedTagArgs[0] = tagHandle;
                        Boolean tagValueCreated = (Boolean) ((Class) ClassResolver.resolveClass(592, '\u1dcf', 37))
                                .getMethod("", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(dekForCreate, createEncryptedTagArgs);
                    } catch (Throwable e) {
                        Throwable cause;
                        try {
                            byte key = (byte) nameTable[12];
                            byte salt = (byte) key;
                            Object[] name = new Object[1];
                            decodeName(key, salt, (byte) salt, name);
                            cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable inner = e2.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw e2;
                        }
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int counter = branchCounter + 31;
                    branchState = counter % 128;
                    int parity = counter % 2;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
