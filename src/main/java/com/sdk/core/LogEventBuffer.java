/*
 * Collects log events in memory and later hands each one to the event reporter. Each logging
 * method builds a CotsLogEvent from an enum event plus extra text or a number, using label strings
 * made by the static decode helpers, and appends it to one synchronized list. reportAll walks a
 * snapshot of that list. Nothing here removes events, so each reportAll call resends everything
 * logged so far. The decode helpers read static keys and a seed that the static initializer sets
 * once, and they lock shared decoder state while they run.
 */
package com.sdk.core;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sdk.codec.PairDecoderState;
import com.sdk.codec.XorDecoderState;
import com.sdk.model.StatusMessage;
import com.sdk.report.EventReporter;
import com.stripe.cots.common.CotsLogEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class LogEventBuffer {
    public static final int VERSION;
    private static int counter;
    private static byte[] encoded;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static long seed;
    private static int state;
    /**
     * Synchronized wrapper, so each add takes the list's lock and appends from different threads
     * don't interleave.
     */
    private final List<CotsLogEvent> events;

    /**
     * Appends an event named by the enum's toString, with the given extra info and no value. The
     * label comes from decodeXor.
     */
    private void logEntry(Enum<?> event, String additionalInfo) {
        ViewConfiguration.getJumpTapTimeout();
        List<CotsLogEvent> list = this.events;
        Object creator = CotsLogEvent.CREATOR;
        int key = 1 - ExpandableListView.getPackedPositionType(0L);
        Object[] result = new Object[1];
        decodeXor("",
                key, result);
        String decoded = ((String) result[0]).intern();
        String name = event.toString();
        list.add(new CotsLogEvent(decoded, name, additionalInfo, null, 8, null));
        int next = state + 67;
        counter = next % 128;
        int parity = next % 2;
    }

    /**
     * Static entry that logs the event on the given buffer through logEntry, with no extra info.
     */
    public static void logEnumNoMessage(LogEventBuffer buffer, Enum<?> event) {
        int i = counter + 113;
        state = i % 128;
        int even = i % 2 == 0 ? 1 : 0;
        buffer.logEntry(event, null);
        if (even == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Appends an event whose text is the enum, a decoded separator and additionalInfo. The event
     * name is left null and the label comes from decodeBlock.
     */
    private void logEvent(Enum<?> event, String additionalInfo) {
        ExpandableListView.getPackedPositionForChild(0, 0);
        List<CotsLogEvent> list = this.events;
        Object creator = CotsLogEvent.CREATOR;
        int length = 10 - KeyEvent.keyCodeFromString("");
        Object[] result = new Object[1];
        decodeBlock("", length, result);
        String decoded = ((String) result[0]).intern();
        StringBuilder builder = new StringBuilder().append(event);
        int key = -TextUtils.indexOf("", '0', 0);
        Object[] partResult = new Object[1];
        decodeXor("", key, partResult);
        // StringBuilder.append writes a null String as the four letters null, so a null
        // additionalInfo still ends up in the text.
        String text = builder.append(((String) partResult[0]).intern()).append(additionalInfo).toString();
        list.add(new CotsLogEvent(decoded, null, text, null, 10, null));
        int next = counter + 87;
        state = next % 128;
        if ((next % 2 != 0 ? 19 : 1) == 19) {
            return;
        }
        try {
            ((LogEventBuffer) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Static entry that logs through logEvent with null info, so the stored text ends in the
     * literal null.
     */
    public static void logEnum(LogEventBuffer buffer, Enum<?> event) {
        int i = counter + 69;
        state = i % 128;
        int parity = i % 2;
        buffer.logEvent(event, null);
        int next = state + 15;
        counter = next % 128;
        if ((next % 2 != 0 ? 15 : 59) != 15) {
            return;
        }
        try {
            int crash = 42 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Logs a status message under one of two decoded labels, chosen by message.isActive(). The
     * text is the message's toString and the event name is null.
     */
    public final void logMessage(StatusMessage message) {
        ViewConfiguration.getJumpTapTimeout();
        List<CotsLogEvent> list = this.events;
        Object creator = CotsLogEvent.CREATOR;
        Object decoded;
        if (message.isActive()) {
            int key = 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] result = new Object[1];
            decodeXor("",
                    key, result);
            decoded = result[0];
        } else {
            int key = KeyEvent.normalizeMetaState(0) + 1;
            Object[] result = new Object[1];
            decodeXor("",
                    key, result);
            decoded = result[0];
        }
        String name = ((String) decoded).intern();
        String text = message.toString();
        list.add(new CotsLogEvent(name, null, text, null, 10, null));
    }

    /**
     * Builds the text from the throwable's class, a decoded separator and the string returned by a
     * no-argument Throwable method. The method is found reflectively by a decoded name, and the
     * text is then logged through logEvent.
     */
    public final void logThrowable(Enum<?> event, Throwable value) {
        try {
            KeyEvent.getMaxKeyCode();
            ViewConfiguration.getScrollBarSize();
            StringBuilder builder = new StringBuilder().append(value.getClass());
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int key = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
            Object[] result = new Object[1];
            decodeXor("", key, result);
            StringBuilder withDecoded = builder.append(((String) result[0]).intern());
            int next = counter + 71;
            state = next % 128;
            int parity = next % 2;
            String text;
            try {
                Object[] methodName = new Object[1];
                decodeBytes((byte) -1, methodName);
                text = (String) Throwable.class.getMethod((String) methodName[0], null).invoke(value, null);
            } catch (Throwable e) {
                // Reflection wraps the method's own exception in InvocationTargetException.
                // Rethrowing the cause reports what the method itself threw.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            logEvent(event, withDecoded.append(text).toString());
            int after = state + 3;
            counter = after % 128;
            int parityAfter = after % 2;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked exceptions leave a method that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Uses the four-argument CotsLogEvent constructor to attach the number, boxed as a Long, next
     * to the enum name and message.
     */
    public final void logWithValue(Enum<?> event, String message, long value) {
        ViewConfiguration.getMaximumFlingVelocity();
        List<CotsLogEvent> list = this.events;
        Object creator = CotsLogEvent.CREATOR;
        int key = Color.argb(0, 0, 0, 0) + 1;
        Object[] result = new Object[1];
        decodeXor("",
                key, result);
        String decoded = ((String) result[0]).intern();
        String name = event.toString();
        Long boxed = value;
        list.add(new CotsLogEvent(decoded, name, message, boxed));
        int next = state + 49;
        counter = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((LogEventBuffer) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static {
        // initKeys has to run before any decode call, because decodeBlock and decodeXor read the
        // keys and seed it sets.
        state = 1;
        initKeys();
        encoded = new byte[]{};
        VERSION = 221;
        int i = counter + 49;
        state = i % 128;
        int parity = i % 2;
    }

    @Inject
    public LogEventBuffer() {
        List synchronizedList = Collections.synchronizedList((List) new ArrayList<>());
        SystemClock.currentThreadTimeMillis();
        this.events = synchronizedList;
    }

    /**
     * Passes every buffered event to EventReporter.report in insertion order. The buffer keeps the
     * events afterwards.
     */
    public final void reportAll() {
        int i = state + 69;
        counter = i % 128;
        // A copy, which the synchronized list makes under its lock: an event logged meanwhile would
        // break an iterator over the list itself.
        Iterator iterator;
        if ((i % 2 != 0 ? 64 : 96) != 96) {
            iterator = new ArrayList<>(this.events).iterator();
            try {
                int crash = 70 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            iterator = new ArrayList<>(this.events).iterator();
        }
        while ((iterator.hasNext() ? 0 : 1) == 0) {
            CotsLogEvent event = (CotsLogEvent) iterator.next();
            EventReporter reporter = EventReporter.INSTANCE;
            EventReporter.report(event);
            int next = state + 55;
            counter = next % 128;
            int parity = next % 2;
        }
    }

    /**
     * Sets the four keys that decodeBlock mixes into each round and the seed that decodeXor
     * multiplies by each offset.
     */
    static void initKeys() {
        keyB = '\ub0c9';
        keyD = '\u9d2b';
        keyA = '\ua0d4';
        keyC = '\uee49';
        seed = 6301180535537270959L;
    }

    // builds a ten-byte string from running sums over the encoded bytes
    private static void decodeBytes(byte start, Object[] out) {
        int i = counter + 111;
        int next = i % 128;
        state = next;
        int parity = i % 2;
        byte[] source = encoded;
        // index is incremented before each read. With start -1, as logThrowable passes it, index
        // begins at 3 and the first byte read is source[4].
        int index = start + 4;
        byte[] bytes = new byte[10];
        int value = 103;
        int position;
        if ((source == null ? 1 : 0) != 1) {
            position = 0;
        } else {
            next += 67;
            counter = next % 128;
            int unusedParity = next % 2;
            position = 0;
            value = value + 10 - 7;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            if (++position == 10) {
                // The hibyte constructor String(byte[], int) gives each char a high byte of 0 and
                // the low byte from bytes.
                out[0] = new String(bytes, 0);
                return;
            }
            value = value + source[index] - 7;
        }
    }

    // decodes the text two chars at a time with a 16-round Feistel cipher keyed by keyA..keyD
    private static void decodeBlock(String encodedText, int length, Object[] out) {
        char[] input = (char[]) (encodedText != null ? encodedText.toCharArray() : encodedText);
        String decoded;
        // The lock guards PairDecoderState.index, a static cursor that every caller shares.
        // Without it, two threads would advance the same index.
        synchronized (PairDecoderState.lock) {
            char[] output = new char[input.length];
            PairDecoderState.index = 0;
            char[] pair = new char[2];
            while (PairDecoderState.index < input.length) {
                pair[0] = input[PairDecoderState.index];
                // Two chars are read per step, so the input length is expected to be even.
                pair[1] = input[PairDecoderState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = pair[1];
                    char low = pair[0];
                    // Each round first updates the second char from the first, then updates the
                    // first from the new second. sum drops by 40503 between rounds.
                    char updated = (char) (high - (low + sum ^ (low << 4) + keyC ^ (low >>> 5) + keyD));
                    pair[1] = updated;
                    int mixed = updated + sum ^ (updated << 4) + keyB;
                    pair[0] = (char) (low - ((updated >>> 5) + keyA ^ mixed));
                    sum -= 40503;
                }
                output[PairDecoderState.index] = pair[0];
                output[PairDecoderState.index + 1] = pair[1];
                PairDecoderState.index += 2;
            }
            // Only the first length chars are kept, which drops trailing chars of the last pair.
            decoded = new String(output, 0, length);
        }
        out[0] = decoded;
    }

    // decodes the text by xoring each char with one of the first four chars and a multiple of the seed
    private static void decodeXor(String encodedText, int key, Object[] out) {
        char[] input = (char[]) (encodedText != null ? encodedText.toCharArray() : encodedText);
        String decoded;
        synchronized (XorDecoderState.lock) {
            // expand builds the working array from the seed, the input and the key. Its first four
            // chars serve as xor keys and are left out of the result.
            char[] output = XorDecoderState.expand(seed, input, key);
            XorDecoderState.index = 4;
            while (XorDecoderState.index < output.length) {
                XorDecoderState.offset = XorDecoderState.index - 4;
                // offset * seed is a long, so the xor is done as a long and the cast keeps only
                // the low 16 bits. For example, index 4 has offset 0 and is xored with output[0]
                // alone.
                output[XorDecoderState.index] = (char) (int) (output[XorDecoderState.index] ^ output[XorDecoderState.index % 4] ^ XorDecoderState.offset * seed);
                XorDecoderState.index++;
            }
            decoded = new String(output, 4, output.length - 4);
        }
        out[0] = decoded;
    }

    /**
     * The cast to T erases to Throwable, so any checked exception is thrown unchanged. The
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
