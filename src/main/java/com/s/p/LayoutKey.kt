/*
 * Holds a ConstraintLayout with two integers, side and top, as a key whose equality and hash cover
 * all three. toString builds a description by alternating three text segments from decodeText with
 * the layout, side and top, then a closing parenthesis. decodeText rebuilds each segment from the
 * companion tables with a per-call shift and mask. Every accessor also steps the shared counters
 * stateIndex and stateCount modulo 128.
 */
package com.s.p

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.s.l.CharIntState

class LayoutKey(private val layout: ConstraintLayout, private val side: Int, private val top: Int) {
    companion object {
        /**
         * Base added to every table index read in decodeText.
         */
        private var offset = -544850337
        /**
         * Added to the requested length; a sum of exactly -1 switches to reading the length from a
         * table.
         */
        private var counter = 0x5d
        private var stateIndex = 1
        private var stateCount = 0

        /**
         * decodeText reads byteTable when it is non-null and falls back to shortTable only
         * otherwise.
         */
        private var shortTable: ShortArray? = null
        private var magic = 939164912
        private var byteTable: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string from the tables and stores it in os[0]
        private fun decodeText(i: Int, i1: Int, i2: Int, s: Short, b: Byte, os: Array<Any?>) {
            // CharIntState's cursor, current, previous and count are shared statics, so the lock
            // keeps concurrent decodes from mixing their positions.
            synchronized(CharIntState.lock) {
                val builder = StringBuilder()
                var i4 = i1 + counter
                // Example: i1 = -94 gives i4 = -94 + 93 = -1, so the length is taken from the
                // table at offset + i2, and i5 marks that case.
                val i5 = if (i4 == -1) 1 else 0
                if (i5 != 0) {
                    val bs = byteTable
                    if (bs != null) {
                        i4 = (bs[offset + i2] + counter).toByte().toInt()
                    } else {
                        i4 = (shortTable!![offset + i2] + counter).toShort().toInt()
                    }
                }
                // A length of zero or less yields an empty string.
                if (i4 > 0) {
                    // Reading starts at the end of the span and moves backward, shifted up by one
                    // when the length came from the table.
                    CharIntState.cursor = i2 + i4 - 2 + offset + (if (i5 != 0) 1 else 0)
                    // The first character needs no table entry: it is i plus magic.
                    CharIntState.current = (i + magic).toChar()
                    builder.append(CharIntState.current)
                    CharIntState.previous = CharIntState.current
                    CharIntState.count = 1
                    while (CharIntState.count < i4) {
                        val bs2 = byteTable
                        if (bs2 != null) {
                            val b3 = bs2[CharIntState.cursor--]
                            // Each further character is the previous one plus the table entry
                            // shifted by s and XORed with b, so an error in one entry carries into
                            // every later character.
                            CharIntState.current = (CharIntState.previous.code + ((b3 + s).toByte().toInt() xor b.toInt())).toChar()
                        } else {
                            val s4 = shortTable!![CharIntState.cursor--]
                            CharIntState.current = (CharIntState.previous.code + ((s4 + s).toShort().toInt() xor b.toInt())).toChar()
                        }
                        builder.append(CharIntState.current)
                        CharIntState.previous = CharIntState.current
                        ++CharIntState.count
                    }
                }
                os[0] = builder.toString()
            }
        }
    }

    init {
        KeyEvent.getMaxKeyCode()
        ViewConfiguration.getScrollBarFadeDuration()
        ViewConfiguration.getMaximumFlingVelocity()
        CdmaCellLocation.convertQuartSecToDecDegrees(0)
        TypedValue.complexToFloat(0)
    }

    val sideValue: Int
        get() {
            val i = stateIndex + 69
            stateCount = i % 128
            val result = if (i % 2 == 0) side else throw NullPointerException()
            return result
        }

    val layoutView: ConstraintLayout
        get() {
            val i = stateCount + 57
            stateIndex = i % 128
            val result = layout
            stateCount = (stateIndex + 103) % 128
            return result
        }

    val topValue: Int
        get() {
            stateCount = (stateIndex + 43) % 128
            val result = top
            stateIndex = (stateCount + 47) % 128
            return result
        }

    override fun hashCode(): Int {
        val i = stateIndex + 97
        stateCount = i % 128
        // The even branch is the usual 31-multiplier combination, e.g. layout hash 10, side 2, top
        // 3 gives (10 * 31 + 2) * 31 + 3 = 9675.
        val result = if (i % 2 == 0) (layout.hashCode() * 31 + side.hashCode()) * 31 + top.hashCode() else ((layout.hashCode() + 68) shl side.hashCode() shl 9) - top.hashCode()
        stateIndex = (stateCount + 49) % 128
        return result
    }

    override fun equals(other: Any?): Boolean {
        val i = stateIndex
        val i1 = i + 81
        val i2 = i1 % 128
        stateCount = i2
        if (i1 % 2 != 0) throw NullPointerException()
        // Checks run identity, type, then layout, side and top, returning false at the first
        // difference.
        if (this === other) {
            val i3 = i + 11
            stateCount = i3 % 128
            if (i3 % 2 == 0) {
                return true
            }
            throw NullPointerException()
        }
        if (other !is LayoutKey) {
            stateIndex = (i2 + 45) % 128
            return false
        }
        if (layout != other.layout) {
            stateIndex = (stateCount + 121) % 128
            return false
        }
        if (side != other.side) {
            return false
        }
        if (top != other.top) {
            stateIndex = (stateCount + 39) % 128
            return false
        }
        return true
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val i = -939164829 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val i2 = -93 - zoomControlsTimeout.compareTo(0L)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val i3 = 544850352 + packedPositionForChild.compareTo(0L)
        val s = (TextUtils.indexOf("", '0', 0, 0) - 60).toShort()
        val maxVolume = AudioTrack.getMaxVolume()
        // Maps the sign of the maximum volume to -1, 0 or 1 and subtracts it from 127; a positive
        // maximum gives 126.
        val b = (127 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toByte()
        val os = arrayOfNulls<Any>(1)
        // The first segment precedes the layout, the second the side and the third the top.
        decodeText(i, i2, i3, s, b, os)
        // decodeText always stores a string in os[0], so the non-null assertion holds; intern
        // returns the pooled instance.
        builder.append((os[0] as String?)!!.intern())
        builder.append(layout)
        val i4 = KeyEvent.normalizeMetaState(0) - 939164868
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val i5 = -94 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val i6 = 544850376 + TextUtils.getCapsMode("", 0, 0)
        val s2 = (View.MeasureSpec.getMode(0) - 127).toShort()
        val b2 = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 86).toByte()
        val os2 = arrayOfNulls<Any>(1)
        decodeText(i4, i5, i6, s2, b2, os2)
        builder.append((os2[0] as String?)!!.intern())
        builder.append(side)
        val i7 = TextUtils.lastIndexOf("", '0') - 939164867
        val offsetAfter = TextUtils.getOffsetAfter("", 0)
        val i8 = -94 - offsetAfter
        val i9 = 544850383 - Color.green(0)
        val s3 = (-33 - ExpandableListView.getPackedPositionChild(0L)).toShort()
        val b3 = (View.MeasureSpec.makeMeasureSpec(0, 0) - 88).toByte()
        val os3 = arrayOfNulls<Any>(1)
        decodeText(i7, i8, i9, s3, b3, os3)
        builder.append((os3[0] as String?)!!.intern())
        builder.append(top)
        builder.append(')')
        val result = builder.toString()
        val i10 = stateIndex + 89
        stateCount = i10 % 128
        if (i10 % 2 != 0) throw ArithmeticException("/ by zero")
        return result
    }
}
