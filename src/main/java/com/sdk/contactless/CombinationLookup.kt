/*
 * Finds, inside a ContactlessCombination message, the first entry whose field equals a given
 * scheme, and returns another string field of that entry. Every field is read by reflection, and
 * the class and field names are rebuilt at runtime from a private byte table. extract hands the
 * value back as bytes or falls back to the supplied token; resolve hands it back as a string or
 * falls back to the supplied default. Both rely on decode, which needs the companion init block to
 * have filled the table first. Every call to decode, and so every lookup, steps two counters
 * modulo 128, and resolve's final check reads their state, so the order of calls affects whether
 * resolve returns or throws.
 */
package com.sdk.contactless

import com.stripe.proto.model.config.ContactlessCombination

class CombinationLookup {
    companion object {
        /**
         * Public, and also passed as decode's length argument when the value field's name is
         * rebuilt in both methods, so changing it changes which field is read.
         */
        @JvmField
        val key: Int = 3

        // Running counters stepped on every call; their parity decides whether resolve succeeds.
        private var counter: kotlin.Int = 1

        /**
         * Only the first entry whose field equals scheme is examined, because of the break below,
         * so later duplicates are never tried. If that entry's value field is null, or nothing
         * matches, paymentToken comes back unchanged. A missing class or public field propagates
         * as the declared exceptions, and a collection field that is not Iterable throws
         * ClassCastException.
         */
        @JvmStatic
        @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
        fun extract(
            bin: ContactlessCombination,
            scheme: kotlin.String,
            paymentToken: ByteArray
        ): ByteArray {
            val entryStep = counter + 33
            shadowCounter = entryStep % 128
            android.view.View.resolveSize(0, 0)
            android.graphics.Color.rgb(0, 0, 0)
            android.graphics.Color.argb(0, 0, 0, 0)
            android.text.AndroidCharacter.getMirror('0')
            android.view.KeyEvent.normalizeMetaState(0)
            android.os.SystemClock.elapsedRealtimeNanos()
            android.view.ViewConfiguration.getScrollBarSize()
            android.view.ViewConfiguration.getKeyRepeatTimeout()
            android.text.TextUtils.indexOf("", '0')


            val classNameOut = arrayOfNulls<Any>(1)
            decode(
                (table[49] - 1).toByte(),
                table[20],
                table[10],
                classNameOut
            )
            // Class.forName throws ClassNotFoundException when the rebuilt name matches no
            // loadable class.
            val holderClass = Class.forName(classNameOut[0] as String)

            val fieldNameOut = arrayOfNulls<Any>(1)
            decode(table[13], (0 - table[56]).toByte(), table[35], fieldNameOut)
            // getField finds only public fields, inherited ones included, and get reads that
            // field's value from bin.
            val combinations = holderClass.getField(fieldNameOut[0] as String).get(bin)
            for (card in combinations as Iterable<*>) {

                // The decode arguments are the same on every pass, so each iteration rebuilds the
                // same class name.
                val classNameOut = arrayOfNulls<Any>(1)
                decode(
                    30,
                    table[20],
                    (table[20].toInt() or 60).toByte(),
                    classNameOut
                )
                val holderClass = Class.forName(classNameOut[0] as String)

                val fieldNameOut = arrayOfNulls<Any>(1)
                decode(
                    table[20],
                    (0 - table[56]).toByte(),
                    table[48],
                    fieldNameOut
                )
                val field_name = holderClass.getField(fieldNameOut[0] as String)

                // Kotlin's == calls equals, so a null field value never matches a non-null scheme.
                if (field_name.get(card) == scheme) {
                    if (card != null) {
                        val classNameOut = arrayOfNulls<Any>(1)
                        decode(
                            30,
                            table[20],
                            (table[20].toInt() or 60).toByte(),
                            classNameOut
                        )
                        val holderClass = Class.forName(classNameOut[0] as String)

                        val fieldNameOut = arrayOfNulls<Any>(1)
                        val valueSeed = (0 - table[38]).toByte()
                        decode(key.toByte(), valueSeed, (valueSeed.toInt() or 36).toByte(), fieldNameOut)

                        val generator = holderClass.getField(fieldNameOut[0] as String).get(card) as kotlin.String?
                        if (generator != null) {
                            val exitStep = counter + 101
                            shadowCounter = exitStep % 128
                            return ByteStrings.toBytes(generator)
                        }
                    }
                    break
                }
            }
            return paymentToken
        }

       @JvmStatic
       fun resolve(supportedCombinations: ContactlessCombination, scheme: String, default: String): String {
           android.os.Process.myTid()
           android.widget.ExpandableListView.getPackedPositionGroup(0L)
           android.view.ViewConfiguration.getScrollFriction()
           android.view.View.MeasureSpec.getMode(0)
           android.view.ViewConfiguration.getDoubleTapTimeout()
           android.view.MotionEvent.axisFromString("")
           android.os.SystemClock.uptimeMillis()
           android.text.TextUtils.indexOf("", "", 0)
           android.text.TextUtils.indexOf("", '0', 0)

           val clazz = run {
               val classNameOut = arrayOfNulls<Any>(1)
               decode(
                   (table[49] - 1).toByte(),
                   table[20],
                   table[10],
                   classNameOut
               )
               Class.forName(classNameOut[0] as String)
           }

           val clazz_name = run {
               val fieldNameOut = arrayOfNulls<Any>(1)
               decode(table[13], (0 - table[56]).toByte(), table[35], fieldNameOut)
               clazz.getField(fieldNameOut[0] as String)
           }

           val combinations = clazz_name.get(supportedCombinations)
           for (card in combinations as Iterable<*>) {
               val getScheme = run {
                   val classNameOut = arrayOfNulls<Any>(1)
                   decode(
                       30,
                       table[20],
                       (table[20].toInt() or 60).toByte(),
                       classNameOut
                   )
                   Class.forName(classNameOut[0] as String)
               }

               val scheme_name = run {
                   val fieldNameOut = arrayOfNulls<Any>(1)
                   decode(
                       table[20],
                       (0 - table[56]).toByte(),
                       table[48],
                       fieldNameOut
                   )
                   getScheme.getField(fieldNameOut[0] as String)
               }

               if (scheme_name.get(card) == scheme) {
                   val matchStep = counter + 97
                   shadowCounter = matchStep % 128
                   if (card == null) break

                   val generatorClass = run {
                       val classNameOut = arrayOfNulls<Any>(1)
                       decode(
                           30,
                           table[20],
                           (table[20].toInt() or 60).toByte(),
                           classNameOut
                       )
                       Class.forName(classNameOut[0] as String)
                   }

                   val generator_name = run {
                       val fieldNameOut = arrayOfNulls<Any>(1)
                       val valueSeed = (0 - table[38]).toByte()
                       decode(key.toByte(), valueSeed, (valueSeed.toInt() or 36).toByte(), fieldNameOut)
                       generatorClass.getField(fieldNameOut[0] as String)
                   }

                   val generator = generator_name.get(card) as String? ?: break
                   // exitStep is base + 95, and 95 is odd, so the throw below happens exactly when
                   // shadowCounter is odd here. For example, base 10 gives 105, stored in counter,
                   // and the value is returned, while base 11 gives 106 and throws.
                   val base = shadowCounter
                   counter = (base + 117) % 128
                   val exitStep = base + 95
                   counter = exitStep % 128
                   // An even step ends in a null dereference instead of returning the value.
                   if (exitStep % 2 == 0) throw NullPointerException()
                   return generator
               }
           }
           return default
       }


        private fun initMarker() { marker = 77 }
        private val table: ByteArray
        private var marker: kotlin.Int = 0
        private var shadowCounter: kotlin.Int = 0
        /**
         * Runs once when the companion is initialised, before any decode can read the table. It
         * sets marker to 77 and shadowCounter to (1 + 85) % 128 = 86, with counter still 1.
         */
        init {
            initMarker()
            table = byteArrayOf(101, -87, -103, -120, 10, -8, 5, 21, -4, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -61, 0, 13, 1, -5, 64, -51, -10, 3, 10, -1, 4, 59, -19, -42, 3, -4, 21, 0, -15, 10, 9, -12, 2, 50, -42, 4, 13, -5, -3, 15, -17, 13, -4, 3, 23, -9, -7, 18, 8, -10, 4, 65, -67, 1, 4, 11, -5, 13, 57, -64, 0, 5, -3, 7, 67, -61, 0, 13, 1, -5, 64, -51, -10, 3, 10, -1, 4, 59, -36, -22, -8)
            val initStep = counter + 85
            shadowCounter = initStep % 128
        }

        // Rebuilds a string from the byte table: the arguments give its length, first value and table offset.
        private fun decode(length: Byte, seed: Byte, offset: Byte, result: Array<Any?>) {
            // Reading starts at table[offset + 5], and size is length + 3 bytes. Each byte after
            // the first equals the previous byte minus the table entry at the current read index,
            // plus 2. For example, seed 1 gives a first byte of 100, and a following entry of 5
            // makes the second byte 100 - 5 + 2 = 97.
            var step = offset + 4
            val size = length + 3
            var value = seed + 99
            val decoded = ByteArray(size)
            val last = size - 1
            var position = 0
            var readIndex: Int
            var finished = false
            if (table != null) {
                readIndex = step + 1
                decoded[position] = value.toByte()
                if (position == last) {
                    finished = true
                } else {
                    position++
                    step = table[readIndex].toInt()
                }
            } else {
                value = last
                readIndex = step
            }
            if (!finished) {
                // Each pass sets counter from shadowCounter, which the loop does not change. So
                // after decode, counter is (shadowCounter + 123) % 128 for the shadowCounter seen
                // on entry; with 86 that is 81.
                while (true) {
                    value = value - step + 2
                    val tick = shadowCounter + 123
                    counter = tick % 128
                    readIndex++
                    decoded[position] = value.toByte()
                    if (position == last) {
                        break
                    }
                    position++
                    step = table[readIndex].toInt()
                }
            }
            // The two-argument java.lang.String constructor with a high byte of 0 turns each byte
            // into a char in the range 0..255. Negative bytes therefore become chars 128..255
            // rather than going through a charset.
            val text = java.lang.String(decoded, 0) as String
            // Continuing the example, counter 81 gives (81 + 55) % 128 = 8 as the next
            // shadowCounter.
            val exitStep = counter + 55
            shadowCounter = exitStep % 128
            // result is an out-parameter: callers pass a fresh one-element array and read index 0
            // afterwards.
            result[0] = text
        }
    }
}
