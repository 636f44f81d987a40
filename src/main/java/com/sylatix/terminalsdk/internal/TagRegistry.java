/*
 * Keeps one process-wide registry of four Tag maps keyed by integer, built from four dictionaries
 * that a ResourceProvider supplies. initialize must run before getInstance, which throws X6F30
 * while no instance exists. The constructor hands the provider to SecureReaderBase and then loads
 * the dictionaries in turn. When hasValidLength accepts a key, it opens a reader, parses it with
 * TagTableLoader and then calls verifyDigest; otherwise it stores an empty map. The getters return
 * the stored maps and also advance the static counters cursor and phase, and some of them return
 * only when a parity check passes.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;

import java.io.BufferedReader;
import java.util.HashMap;

public final class TagRegistry
        extends SecureReaderBase {
    // state counters advanced by every accessor
    private static int cursor;
    private static int phase = 1;
    private HashMap<Integer, Tag> tagsC;
    private HashMap<Integer, Tag> tagsB;
    private HashMap<Integer, Tag> tagsE;
    private HashMap<Integer, Tag> tagsF;
    /**
     * Reused for every dictionary, so after loading it refers to the last one opened.
     */
    private BufferedReader reader;
    /**
     * Set only by initialize and null until then.
     */
    private static TagRegistry instance;

    public static final TagRegistry getInstance() throws LibraryUncheckedException {
        int n = TagRegistry.cursor + 5;
        TagRegistry.phase = n % 128;

        TagRegistry tagRegistry = instance;
        if (tagRegistry == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F30);
        }

        n = n % 128 + 71;
        TagRegistry.cursor = n % 128;

        return tagRegistry;
    }

    /**
     * Each call builds and stores a new registry. The field is assigned only after the constructor
     * finishes, so a load failure leaves any earlier instance, or null, in place.
     */
    public static final void initialize(ResourceProvider resourceProvider) throws LibraryUncheckedException, LibraryCheckedException {
        instance = new TagRegistry(resourceProvider);

        int n = TagRegistry.cursor;

        TagRegistry.phase = (n + 19) % 128;
    }

    private TagRegistry(ResourceProvider resourceProvider)
            throws LibraryUncheckedException, LibraryCheckedException {
        super(resourceProvider);
        this.loadTables();
    }

    private final void loadTables() throws LibraryUncheckedException, LibraryCheckedException {
        TagRegistry.phase = (TagRegistry.cursor + 15) % 128;

        // FIRST_DICTIONARY feeds tagsC. The others map SECOND to tagsE, THIRD to tagsB and FOURTH
        // to tagsF, so the field letters do not follow the load order.
        if (this.hasValidLength(ResourceKeys.FIRST_DICTIONARY)) {
            TagRegistry.cursor = (TagRegistry.phase + 3) % 128;
            this.reader = this.openReader(ResourceKeys.FIRST_DICTIONARY);
            // Parsing happens before verifyDigest runs on the same key, so the map is already
            // stored in the field when the digest check is made.
            this.tagsC = TagTableLoader.buildTagMap(this.reader);
            this.verifyDigest(ResourceKeys.FIRST_DICTIONARY);
            TagRegistry.phase = (TagRegistry.cursor + 37) % 128;
        } else {
            this.tagsC = new HashMap<>();
            TagRegistry.phase = (TagRegistry.cursor + 0x4f) % 128;
        }

        int n;
        if (this.hasValidLength(ResourceKeys.SECOND_DICTIONARY)) {
            TagRegistry.cursor = (TagRegistry.phase + 63) % 128;
            this.reader = this.openReader(ResourceKeys.SECOND_DICTIONARY);
            this.tagsE = TagTableLoader.buildTagMap(this.reader);
            this.verifyDigest(ResourceKeys.SECOND_DICTIONARY);
            n = TagRegistry.cursor + 0x7b;
        } else {
            this.tagsE = new HashMap<>();
            n = TagRegistry.cursor + 0x75;
        }
        TagRegistry.phase = n % 128;

        if (this.hasValidLength(ResourceKeys.THIRD_DICTIONARY)) {
            n = TagRegistry.cursor + 0x7d;
            TagRegistry.phase = n % 128;
            this.reader = this.openReader(ResourceKeys.THIRD_DICTIONARY);
            this.tagsB = TagTableLoader.buildTagMap(this.reader);
            this.verifyDigest(ResourceKeys.THIRD_DICTIONARY);
            if (n % 2 == 0) {
                throw null;
            }
        } else {
            this.tagsB = new HashMap<>();
            TagRegistry.cursor = (TagRegistry.phase + 0x7d) % 128;
        }

        if (this.hasValidLength(ResourceKeys.FOURTH_DICTIONARY)) {
            n = TagRegistry.cursor + 0x61;
            TagRegistry.phase = n % 128;
            this.reader = this.openReader(ResourceKeys.FOURTH_DICTIONARY);
            this.tagsF = TagTableLoader.buildTagMap(this.reader);
            this.verifyDigest(ResourceKeys.FOURTH_DICTIONARY);
            if (n % 2 == 0) {
                throw new ArithmeticException();
            }
        } else {
            this.tagsF = new HashMap<>();
            TagRegistry.phase = (TagRegistry.cursor + 39) % 128;
        }

        // The final parity of cursor plus 103 decides whether loading ends normally. With cursor 0
        // the sum is 103, which is odd, and the method returns.
        n = TagRegistry.cursor + 103;
        TagRegistry.phase = n % 128;

        if (n % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    public final HashMap<Integer, Tag> getTagsF() {
        int n = TagRegistry.phase;

        TagRegistry.cursor = (n + 0x3f) % 128;

        HashMap<Integer, Tag> n3 = this.tagsF;

        int n2 = n + 0x39;
        TagRegistry.cursor = n2 % 128;

        if (n2 % 2 == 0) {
            return n3;
        }
        throw new ArithmeticException();
    }

    public final HashMap<Integer, Tag> getTagsC() {
        int dummy = TagRegistry.cursor + 71;
        phase = dummy % 128;
        if (dummy % 2 != 0) {
            return tagsC;
        }
        throw new ArithmeticException();
    }

    public final HashMap<Integer, Tag> getTagsE() {
        int dummyModulo = (TagRegistry.cursor + 49) % 128;
        phase = dummyModulo;
        HashMap<Integer, Tag> eAC = tagsE;

        cursor = (dummyModulo + 9) % 128;
        return eAC;
    }

    public final HashMap<Integer, Tag> getTagsB() {
        // Here an odd sum throws and an even one returns, the reverse of getTagsC. With phase 1
        // the sum is 126, so the map is returned.
        int dummyModulo = phase + 0x7d;
        cursor = dummyModulo % 128;

        if (dummyModulo % 2 != 0) {
            throw new ArithmeticException();
        }
        HashMap<Integer, Tag> hashMap = this.tagsB;
        return hashMap;
    }

}
