package com.sylatix.terminalsdk.emv;

/**
 * An EMV data element as the data dictionaries and profiles define it: its tag bytes, format,
 * length range and name, and for dictionary entries the templates it belongs to, its block size,
 * the sources that may update it and its error text.
 */
public class Tag {
    /** The EMV data formats a dictionary's "format" field names. */
    public enum Format { a, an, ans, b, cn, n }

    /** Who may update the element's value. */
    public enum SourceSignal { RA, K, DET, ACT }

    private final byte[] tag;
    private final Format format;
    private final int minLen;
    private final int maxLen;
    private final String name;
    private final String[] template;
    private final int blockSize;
    /**
     * Not final: setUpdateSources can replace it after construction, which is why clone() copies
     * the array.
     */
    private SourceSignal[] updateSources;
    private final String error;

    public Tag(byte[] tag, Format format, int minLen, int maxLen, String name) {
        // Short form for profile tags: no templates, block size 1, and no update sources or error
        // text.
        this(tag, format, minLen, maxLen, name, null, 1, null, null);
    }

    public Tag(byte[] tag, Format format, int minLen, int maxLen, String name, String[] template, int blockSize, String error) {
        // Dictionary form without update sources. setUpdateSources can add them later.
        this(tag, format, minLen, maxLen, name, template, blockSize, null, error);
    }

    public Tag(byte[] tag, Format format, int minLen, int maxLen, String name, String[] template, int blockSize,
            SourceSignal[] updateSources, String error) {
        this.tag = tag;
        this.format = format;
        this.minLen = minLen;
        this.maxLen = maxLen;
        this.name = name;
        this.template = template;
        this.blockSize = blockSize;
        this.updateSources = updateSources;
        this.error = error;
    }

    public byte[] getTag() {
        return tag;
    }

    public Format getFormat() {
        return format;
    }

    public int getMinLen() {
        return minLen;
    }

    public void setUpdateSources(SourceSignal[] updateSources) {
        this.updateSources = updateSources;
    }

    /** A copy with its own tag bytes and update sources. */
    @Override
    public Tag clone() {
        // template is shared with the copy, not cloned, so changing its entries shows in both
        // objects.
        return new Tag(tag.clone(), format, minLen, maxLen, name, template, blockSize,
                updateSources == null ? null : updateSources.clone(), error);
    }
}
