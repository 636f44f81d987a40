package com.s.ac

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.sylatix.terminalsdk.exception.L1RSPException
import com.sylatix.terminalsdk.iso8825.BerTlv
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider
import com.sylatix.terminalsdk.objects.ContentType
import com.sylatix.terminalsdk.utility.TLVUtility
import com.gardatia.transaction.EmvTransaction
import com.s.e.ClassResolver
import com.s.l.BlockCipherState
import com.s.l.CipherState
import com.sdk.core.ResultRecorder
import com.stripe.sentry.http.ErrorReporter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.math.sign

class PaymentProcessor(
    private val cardProvider: CardCommunicationProvider,
    private val emvTransaction: EmvTransaction,
    private val billing: ResultRecorder,
    private val errorReporter: ErrorReporter
) {
    init {
        AudioTrack.getMaxVolume()
        View.resolveSizeAndState(0, 0, 0)
        SystemClock.uptimeMillis()
        View.combineMeasuredStates(0, 0)
        ExpandableListView.getPackedPositionGroup(0L)
        ViewConfiguration.getFadingEdgeLength()
        TextUtils.getOffsetAfter("", 0)
    }

    // Sends the stored command to the card and turns the response (or the failure) into a result.
    fun build(): CardReadResult {
        var fieldName = ""
        val parameterType = ByteArray::class.java
        var response: ByteArray? = null
        val attempt = runCatching {
            View.MeasureSpec.getSize(0)
            TextUtils.lastIndexOf("", '0')
            val provider = cardProvider
            val command = charTable
            val received = try {
                val key = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                val offset = ViewConfiguration.getTapTimeout() shr 16
                val out = arrayOfNulls<Any>(1)
                decode("", "", "", key, offset, out)
                val type = Class.forName((out[0] as String).intern())
                val nameKey = (Color.rgb(0, 0, 0) + 16777216).toChar()
                val nameOffset = Color.red(0) + 341292723
                val nameOut = arrayOfNulls<Any>(1)
                decode("", "", "", nameKey, nameOffset, nameOut)
                type.getMethod((nameOut[0] as String).intern(), parameterType).invoke(provider, command) as ByteArray?
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            response = received

            ExpandableListView.getPackedPositionForChild(0, 0)
            TypedValue.complexToFloat(0)
            try {
                val key = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                val out = arrayOfNulls<Any>(1)
                decode("", "", "", key, packedPositionType, out)
                val type = Class.forName((out[0] as String).intern())
                val nameLength = KeyEvent.keyCodeFromString("") + 20
                val nameOut = arrayOfNulls<Any>(1)
                decodeBlock("", nameLength, nameOut)
                type.getMethod((nameOut[0] as String).intern(), parameterType).invoke(null, received) as String?
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result: CardReadResult = if (received != null && isSuccessStatus(received)) {
                val entries = ResponseParser.groupEntries(extractTlvs(received))
                val matches: List<List<BerTlv>> = ResponseParser.selectMatching(entries, emvTransaction)
                if (matches.isNotEmpty()) {
                    ResponseParser.createResult(matches.first(), received)
                } else if (ResponseParser.findTag(entries.first(), SdkConfig.LOOKUP_TAG) != null) {
                    EntryListResult(entries, received)
                } else {
                    val reason = (ClassResolver.resolve(
                        TextUtils.getOffsetBefore("", 0).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 21,
                        7444 - TextUtils.lastIndexOf("", '0')
                    ) as Class<*>).getField("").get(null) as Enum<*>
                    val messageLength = 29 - Color.alpha(0)
                    val out = arrayOfNulls<Any>(1)
                    decodeBlock("", messageLength, out)
                    ErrorResult(reason, (out[0] as String).intern(), received)
                }
            } else {
                val key = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val reason = (ClassResolver.resolve(
                    key,
                    elapsedRealtime.sign + 20,
                    7445 - TextUtils.getCapsMode("", 0, 0)
                ) as Class<*>).getField("").get(null) as Enum<*>
                val messageKey = (Drawable.resolveOpacity(0, 0) + 65335).toChar()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val messageOffset = if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1
                val out = arrayOfNulls<Any>(1)
                decode("", "", "", messageKey, messageOffset, out)
                ErrorResult(reason, (out[0] as String).intern(), received)
            }
            result
        }

        val error = attempt.exceptionOrNull()
        if (error != null) {
            val key = (TextUtils.lastIndexOf("", '0') + 1).toChar()
            val complexToFloat = TypedValue.complexToFloat(0)
            (ClassResolver.resolve(
                key,
                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 24,
                2152 - (ViewConfiguration.getTouchSlop() shr 8)
            ) as Class<*>).getField("").get(null)
            val instance = try {
                (ClassResolver.resolve(
                    TextUtils.getCapsMode("", 0, 0).toChar(),
                    24 - Color.argb(0, 0, 0, 0),
                    2152 - (ViewConfiguration.getTouchSlop() shr 8)
                ) as Class<*>).getMethod("").invoke(null)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (instance != null) {
                try {
                    (ClassResolver.resolve(
                        (TextUtils.indexOf("", '0') + 1).toChar(),
                        23 - TextUtils.lastIndexOf("", '0', 0, 0),
                        2152 - TextUtils.getCapsMode("", 0, 0)
                    ) as Class<*>).getMethod("").invoke(null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                TextUtils.lastIndexOf("", '0')
                SystemClock.elapsedRealtimeNanos()
                val handlerKey = CoroutineExceptionHandler.Key
                val handler = try {
                    (ClassResolver.resolve(
                        ((ViewConfiguration.getTapTimeout() shr 16) + 24197).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 49,
                        2299 - MotionEvent.axisFromString("")
                    ) as Class<*>).getDeclaredConstructor(CoroutineExceptionHandler.Key::class.java)
                        .newInstance(handlerKey)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val task = try {
                    (ClassResolver.resolve(
                        (Drawable.resolveOpacity(0, 0) + 19645).toChar(),
                        53 - (ViewConfiguration.getTapTimeout() shr 16),
                        2247 - Color.argb(0, 0, 0, 0)
                    ) as Class<*>).getDeclaredConstructor(Throwable::class.java, Continuation::class.java)
                        .newInstance(error, null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                @Suppress("UNCHECKED_CAST")
                GlobalScope.launch(
                    handler as CoroutineExceptionHandler,
                    block = task as suspend CoroutineScope.() -> Unit
                )
            }
        }

        val failure = attempt.exceptionOrNull()
        val readResult: CardReadResult = if (failure != null) {
            ViewConfiguration.getPressedStateDuration()
            ViewConfiguration.getScrollFriction()
            ViewConfiguration.getJumpTapTimeout()
            val reporter = errorReporter
            val responseText: Any? = if (response != null) {
                try {
                    val key = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val offset = uptimeMillis.sign - 1
                    val out = arrayOfNulls<Any>(1)
                    decode("", "", "", key, offset, out)
                    val type = Class.forName((out[0] as String).intern())
                    val nameLength = TextUtils.lastIndexOf("", '0', 0) + 21
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeBlock("", nameLength, nameOut)
                    type.getMethod((nameOut[0] as String).intern(), parameterType).invoke(null, response)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                null
            }
            val wrapped = try {
                Exception::class.java.getDeclaredConstructor(String::class.java, Throwable::class.java)
                    .newInstance(responseText, failure)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            reporter.reportErrorAsync(wrapped)
            val reasonType: Class<*> = if (failure is L1RSPException) {
                val key = Color.alpha(0).toChar()
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                ClassResolver.resolve(
                    key,
                    22 - currentThreadTimeMillis.compareTo(-1L),
                    7446 - elapsedCpuTime.sign
                ) as Class<*>
            } else {
                val key = (Color.rgb(0, 0, 0) + 16777216).toChar()
                val length = PointF.length(0.0f, 0.0f)
                val resolved = ClassResolver.resolve(
                    key,
                    21 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                    7445 - TextUtils.indexOf("", "")
                ) as Class<*>
                fieldName = ""
                resolved
            }
            val reason = reasonType.getField(fieldName).get(null) as Enum<*>
            ErrorResult(reason, failure, response)
        } else {
            attempt.getOrThrow()
        }
        billing.record(readResult)
        return readResult
    }

    class Marker private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {
        private var maskInt = 0
        private var maskLong = 0L
        private var maskChar = '\u0000'
        private var blockKey2 = '\u0000'
        private var blockKey3 = '\u0000'
        private var blockKey0 = '\u0000'
        private var blockKey1 = '\u0000'

        // Counters whose parity selects the branches in the methods below.
        private var guardState = 0
        private val charTable: ByteArray?
        private var guardCounter = 0

        init {
            guardCounter = 1
            initKeys()
            Color.red(0)
            ViewConfiguration.getEdgeSlop()
            TextUtils.indexOf("", '0')
            Marker(0)
            val key = (64614 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
            val offset = android.os.Process.myPid() shr 22
            val out = arrayOfNulls<Any>(1)
            decode("", "", "", key, offset, out)
            val encoded = (out[0] as String).intern()
            val counter = guardCounter + 7
            guardState = counter % 128
            charTable = try {
                val typeKey = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                val typeOffset = android.os.Process.myPid() shr 22
                val typeOut = arrayOfNulls<Any>(1)
                decode("", "", "", typeKey, typeOffset, typeOut)
                val type = Class.forName((typeOut[0] as String).intern())
                val nameKey = (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                val nameOffset = TextUtils.indexOf("", "", 0)
                val nameOut = arrayOfNulls<Any>(1)
                decode("", "", "", nameKey, nameOffset, nameOut)
                type.getMethod((nameOut[0] as String).intern(), String::class.java).invoke(null, encoded) as ByteArray?
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val next = guardState + 17
            guardCounter = next % 128
        }

        // Checks the status word at the end of the response.
        private fun isSuccessStatus(data: ByteArray): Boolean {
            if (data.size > 2) {
                val byteStatus1 = data[data.size - 2]
                val byteStatus2 = data[data.size - 1]
                if (byteStatus1.toInt() and 0xff == 144) {
                    val counter = guardCounter + 119
                    var next = counter % 128
                    guardState = next
                    if (if (counter % 2 != 0) byteStatus1.toInt() == 0 else byteStatus2.toInt() == 0) {
                        next += 17
                        guardCounter = next % 128
                        return true
                    }
                }
                return false
            }
            val counter = guardState + 73
            guardCounter = counter % 128
            if (counter % 2 != 0) {
                return false
            }
            throw NullPointerException()
        }

        // Extracts the container template and parses every matching entry inside it.
        private fun extractTlvs(data: ByteArray): List<List<BerTlv>> {
            val counter = guardState + 33
            guardCounter = counter % 128
            if (counter % 2 != 0) {
                android.os.Process.getGidForName("")
                val container = TLVUtility.extractTLV(data, SdkConfig.CONTAINER_TAG.tagValue(), ContentType.TLV)
                if (container != null) {
                    val containerValue = try {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val typeLength = elapsedCpuTime.sign + 40
                        val out = arrayOfNulls<Any>(1)
                        decodeBlock("", typeLength, out)
                        val type = Class.forName((out[0] as String).intern())
                        val nameLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 8
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBlock("", nameLength, nameOut)
                        type.getMethod((nameOut[0] as String).intern()).invoke(container) as ByteArray?
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val type = ContentType.TLV
                    val parseLength = -TextUtils.lastIndexOf("", '0', 0, 0)
                    val parseOut = arrayOfNulls<Any>(1)
                    decodeBlock("", parseLength, parseOut)
                    val entries = TLVUtility.parseTlv(containerValue, type, (parseOut[0] as String).intern())
                    PointF.length(0.0f, 0.0f)
                    SystemClock.elapsedRealtime()
                    entries.size
                    Color.green(0)
                    KeyEvent.getModifierMetaStateMask()
                    View.getDefaultSize(0, 0)
                    val matching = ArrayList<BerTlv>()
                    val iterator = entries.iterator()
                    while (iterator.hasNext()) {
                        val loopCounter = guardState + 39
                        guardCounter = loopCounter % 128
                        val entry = iterator.next()
                        if (loopCounter % 2 == 0) {
                            throw ArithmeticException("/ by zero")
                        }
                        val tagBytes = try {
                            val typeLength = 41 - (ViewConfiguration.getTapTimeout() shr 16)
                            val out = arrayOfNulls<Any>(1)
                            decodeBlock("", typeLength, out)
                            val entryType = Class.forName((out[0] as String).intern())
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val key = (56580 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                            val offset = ViewConfiguration.getScrollBarSize() shr 8
                            val nameOut = arrayOfNulls<Any>(1)
                            decode("", "", "", key, offset, nameOut)
                            entryType.getMethod((nameOut[0] as String).intern()).invoke(entry) as ByteArray?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        Color.blue(0)
                        android.os.Process.getElapsedCpuTime()
                        if (TagUtil.keyOf(tagBytes) == SdkConfig.ENTRY_TAG.tagKey()) {
                            matching.add(entry)
                        }
                    }
                    return matching.map { entry ->
                        val entryValue = try {
                            val typeLength = View.combineMeasuredStates(0, 0) + 41
                            val out = arrayOfNulls<Any>(1)
                            decodeBlock("", typeLength, out)
                            val entryType = Class.forName((out[0] as String).intern())
                            val nameLength = 8 - ExpandableListView.getPackedPositionType(0L)
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBlock("", nameLength, nameOut)
                            entryType.getMethod((nameOut[0] as String).intern()).invoke(entry) as ByteArray?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val entryContentType = ContentType.TLV
                        val entryParseLength = 1 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val entryParseOut = arrayOfNulls<Any>(1)
                        decodeBlock("", entryParseLength, entryParseOut)
                        TLVUtility.parseTlv(entryValue, entryContentType, (entryParseOut[0] as String).intern())
                    }
                }
                return emptyList()
            }
            android.os.Process.getGidForName("")
            TLVUtility.extractTLV(data, SdkConfig.CONTAINER_TAG.tagValue(), ContentType.TLV)
            throw NullPointerException()
        }

        // Decodes an obfuscated string into out[0].
        private fun decode(carrySeed: String, stateSeed: String, data: String, mask: Char, shift: Int, out: Array<Any?>) {
            val encoded = data.toCharArray()
            val stateChars = stateSeed.toCharArray()
            val carryChars = carrySeed.toCharArray()
            val decoded: String
            synchronized(CipherState.LOCK) {
                val state = stateChars.clone()
                val carry = carryChars.clone()
                state[0] = (mask.code xor state[0].code).toChar()
                carry[2] = (carry[2].code + shift).toChar()
                val length = encoded.size
                val result = CharArray(length)
                CipherState.index = 0
                while (CipherState.index < length) {
                    val i1 = (CipherState.index + 2) % 4
                    val i2 = (CipherState.index + 3) % 4
                    CipherState.value = ((state[CipherState.index % 4].code * 32718 + carry[i1].code) % 65535).toChar()
                    carry[i2] = ((state[i2].code * 32718 + carry[i1].code) / 65535).toChar()
                    state[i2] = CipherState.value
                    val position = CipherState.index
                    val c = encoded[CipherState.index]
                    result[position] = (state[i2].code.toLong() xor c.code.toLong() xor maskLong xor
                            maskInt.toLong() xor maskChar.code.toLong()).toInt().toChar()
                    CipherState.index++
                }
                decoded = String(result)
            }
            out[0] = decoded
        }

        // Decodes an obfuscated string of two-char blocks into out[0], keeping the first `length` chars.
        private fun decodeBlock(data: String, length: Int, out: Array<Any?>) {
            val encoded = data.toCharArray()
            val decoded: String
            synchronized(BlockCipherState.LOCK) {
                val result = CharArray(encoded.size)
                BlockCipherState.index = 0
                val block = CharArray(2)
                while (BlockCipherState.index < encoded.size) {
                    block[0] = encoded[BlockCipherState.index]
                    block[1] = encoded[BlockCipherState.index + 1]
                    var sum = 58224
                    for (round in 0 until 16) {
                        val right = block[1]
                        val left = block[0]
                        val newRight = (right.code - ((left.code + sum) xor ((left.code shl 4) + blockKey0.code) xor
                                ((left.code ushr 5) + blockKey1.code))).toChar()
                        block[1] = newRight
                        val mix = (newRight.code + sum) xor ((newRight.code shl 4) + blockKey2.code)
                        block[0] = (left.code - (((newRight.code ushr 5) + blockKey3.code) xor mix)).toChar()
                        sum -= 40503
                    }
                    result[BlockCipherState.index] = block[0]
                    result[BlockCipherState.index + 1] = block[1]
                    BlockCipherState.index += 2
                }
                decoded = String(result, 0, length)
            }
            out[0] = decoded
        }

        internal fun initKeys() {
            maskInt = 0
            maskChar = '\u64f1'
            maskLong = 0L
            blockKey2 = '\uaff0'
            blockKey1 = '\u5478'
            blockKey3 = '\uc5b4'
            blockKey0 = '\u8e82'
        }
    }
}
