package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

/**
 * One tag of a TLV profile: the tag in hex, its name, the sources that may update it (joined by ':'),
 * its value or default value in hex, and whether the profile removes the tag.
 */
final class TagDefinition {
    /**
     * The Java field names are free to change. Gson maps by the SerializedName keys, which must
     * match the profile file.
     */
    @SerializedName("tag")
    String mTag;
    @SerializedName("name")
    String mName;
    @SerializedName("update")
    String mUpdate;
    @SerializedName("value")
    String mValue;
    @SerializedName("defaultValue")
    String mDefaultValue;
    @SerializedName("remove")
    boolean mRemove;
}
