package com.stripe.cots.common

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.internal.DefaultConstructorMarker

data class CotsLogEvent(
    val event: String,
    val name: String?,
    val message: String?,
    val value: Long?
) : Parcelable {

    /**
     * The compiled form of a call that leaves arguments out: the left-out ones (set bits of mask)
     * come as null, which is their default.
     */
    constructor(event: String, name: String?, message: String?, value: Long?, mask: Int, marker: DefaultConstructorMarker?) :
        this(event, name, message, value)

    /** Everything but the event, as name/value pairs for the log line. */
    fun toLoggableValues(): Array<Pair<String, Any?>> = arrayOf("name" to name, "message" to message, "value" to value)

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order, and CREATOR reads them back in that same order, so
     * the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(event)
        dest.writeString(name)
        dest.writeString(message)
        // writeValue keeps a null value, which writeLong could not.
        dest.writeValue(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CotsLogEvent> = object : Parcelable.Creator<CotsLogEvent> {
            // event is always written non-null, so the !! holds for parcels that writeToParcel
            // produced.
            override fun createFromParcel(source: Parcel): CotsLogEvent = CotsLogEvent(
                source.readString()!!, source.readString(), source.readString(), source.readValue(null) as Long?
            )

            override fun newArray(size: Int): Array<CotsLogEvent?> = arrayOfNulls(size)
        }
    }
}
