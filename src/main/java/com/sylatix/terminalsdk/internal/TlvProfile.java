package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;

/** One named TLV profile of a profiles file (ProfileStore): its tags with their values. */
final class TlvProfile {
    @SerializedName("name")
    String mName;
    /**
     * Gson leaves this null when a profile has no "data" key.
     */
    @SerializedName("data")
    TagDefinition[] mData;
}
