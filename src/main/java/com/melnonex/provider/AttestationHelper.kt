/*
 * Requests a SafetyNet attestation for a nonce and returns an object holding the token, or throws.
 * attest finds its client type, factory, request method and listener methods by reflection, and
 * each name comes from one of the decoders here or in AwaitCipher, which read shared tables and
 * counters. The request task is awaited inside runBlocking through a suspendCoroutine whose
 * success and failure listeners resume the continuation. On failure a coroutine is launched with a
 * handler and block built by reflection before the error is rethrown. On success the token is read
 * and wrapped, or a built error is thrown when the response has none.
 */
package com.melnonex.provider

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.stripe.jvmcore.restclient.RestResponse
import com.melnonex.cipher.ShiftCipherState
import com.melnonex.cipher.XorCipherState
import com.melnonex.runtime.ClassTable
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.ByteString

/**
 * Injected as one instance per scope; all behaviour and state live in the companion, so an
 * instance holds no fields of its own.
 */
@Singleton
class AttestationHelper @Inject constructor() {

    /**
     * Holds the tables and step counters shared by every attest call; its init calls initTables so
     * that xorKey and shiftCipherData are set before any decoder reads them.
     */
    companion object {
        /**
         * Mask applied by decodeXor after the per-index XOR; only its low 16 bits reach a result,
         * because each value is narrowed to Int and then to Char.
         */
        private var xorKey = 0L
        /**
         * Step counters updated modulo 128; decodeBytes picks its branch from the parity of
         * flowSeed + 69.
         */
        private var flowSeed = 0
        private var flowCounter = 1
        /**
         * Source chars for decodeShifted, which copies a slice of params[1] chars starting at
         * params[0].
         */
        private var shiftCipherData = CharArray(0)
        /**
         * Byte table that decodeBytes walks and that attest indexes for the seed and size
         * arguments it passes to decodeBytes.
         */
        private var byteCipherData = ByteArray(0)
        /**
         * Used in attest as BASE_OFFSET + 5, giving 17 as the size byte for the context type name.
         */
        const val BASE_OFFSET = 12

        init {
            initTables()
            byteCipherData = byteArrayOf()
            // Runs after initTables; with flowSeed still 0 this sets flowCounter to 89.
            flowCounter = (flowSeed + 89) % 128
        }

        /**
         * Blocks the calling thread until the task settles. Reflective errors rethrow their cause,
         * and a task failure rethrows the task's error.
         */
        @JvmStatic
        fun attest(context: Context, nonce: String): Any {
            val seed = flowSeed
            // Both lines derive from the same flowSeed read, so only the second value, seed + 61,
            // is kept.
            flowCounter = (seed + 99) % 128
            flowCounter = (seed + 61) % 128
            // Client type, factory method and parameter type are decoded at runtime.
            val client: Any? = try {
                val clientTypeName = arrayOfNulls<Any>(1)
                // Produces the client type name; the factory name and its parameter type name are
                // decoded the same way just after.
                decodeBytes(211, byteCipherData[26].toInt(), 36, clientTypeName)
                val clientType = Class.forName(clientTypeName[0] as String)
                val factoryName = arrayOfNulls<Any>(1)
                decodeBytes(203, byteCipherData[42].toInt(), byteCipherData[7], factoryName)
                val contextTypeName = arrayOfNulls<Any>(1)
                decodeBytes(
                    byteCipherData[42].toInt(),
                    byteCipherData[7].toInt(),
                    (BASE_OFFSET + 5).toByte(),
                    contextTypeName
                )
                // The factory is called with null as the receiver, so the lookup has to find a
                // static method that takes the context type.
                clientType.getMethod(factoryName[0] as String, Class.forName(contextTypeName[0] as String))
                    .invoke(null, context)
            } catch (e: Throwable) {
                // When invoke wraps the target's exception, its cause is rethrown so callers see
                // the original error; an error with no cause, such as a failed class lookup, is
                // rethrown as is.
                throw e.cause ?: e
            }
            // The nonce goes to the request as UTF-8 bytes, so any char outside ASCII takes two to
            // four bytes.
            val nonceBytes = nonce.toByteArray(Charsets.UTF_8)
            ViewConfiguration.getKeyRepeatDelay()
            val decodedArgumentOut = arrayOfNulls<Any>(1)
            decodeShifted("",
                false, intArrayOf(), decodedArgumentOut)
            // intern returns the pooled instance of the decoded text, which becomes the request's
            // String argument.
            val decodedArgument = (decodedArgumentOut[0] as String).intern()
            @Suppress("UNCHECKED_CAST")
            val task = try {
                val clientTypeName = arrayOfNulls<Any>(1)
                decodeBytes(97, byteCipherData[26].toInt(), byteCipherData[28], clientTypeName)
                val clientType = Class.forName(clientTypeName[0] as String)
                val requestName = arrayOfNulls<Any>(1)
                decodeBytes(144, byteCipherData[7].toInt(), byteCipherData[42], requestName)
                // The request method is found by its (ByteArray, String) signature and invoked on
                // the client from the factory; its result is the task the await below listens to.
                clientType.getMethod(requestName[0] as String, ByteArray::class.java, String::class.java)
                    .invoke(client, nonceBytes, decodedArgument) as Task<SafetyNetApi.AttestationResponse>?
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // runCatching catches whatever ends the wait, including the exception passed to the
            // failure listener, so onFailure can react before getOrThrow rethrows it.
            return runCatching {
                runBlocking {
                    // Waits for the task; listeners are attached through reflection.
                    suspendCoroutine<SafetyNetApi.AttestationResponse> { continuation ->
                        val onSuccess: (SafetyNetApi.AttestationResponse) -> Unit = { continuation.resume(it) }
                        // Resumes the suspended coroutine with the response, which becomes the
                        // value that runBlocking returns.
                        val successListener = OnSuccessListener<SafetyNetApi.AttestationResponse>(onSuccess)
                        val listenedTask = try {
                            val taskTypeName = arrayOfNulls<Any>(1)
                            // Decodes the task type name; the method name and listener type name
                            // follow, and together they pick the add-listener method.
                            AwaitCipher.decodeName(
                                115,
                                AwaitCipher.data[76].toInt(),
                                AwaitCipher.data[76].toInt(),
                                taskTypeName
                            )
                            val taskType = Class.forName(taskTypeName[0] as String)
                            val methodName = arrayOfNulls<Any>(1)
                            AwaitCipher.decodeName(
                                (-AwaitCipher.data[27]).toByte(),
                                AwaitCipher.data[9].toInt(),
                                AwaitCipher.data[108].toInt(),
                                methodName
                            )
                            val listenerTypeName = arrayOfNulls<Any>(1)
                            AwaitCipher.decodeName(
                                AwaitCipher.data[9],
                                AwaitCipher.data[76].toInt(),
                                AwaitCipher.data[9].toInt(),
                                listenerTypeName
                            )
                            // The task returned by adding the success listener is kept as
                            // listenedTask, so the failure listener is attached to that returned
                            // task.
                            taskType.getMethod(methodName[0] as String, Class.forName(listenerTypeName[0] as String))
                                .invoke(task, successListener)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Resumes the coroutine with the task's exception, which runCatching then
                        // records as the failure.
                        val failureListener = OnFailureListener { continuation.resumeWithException(it) }
                        AwaitCipher.flowCounter = (AwaitCipher.flowSeed + 5) % 128
                        try {
                            val taskTypeName = arrayOfNulls<Any>(1)
                            AwaitCipher.decodeName(
                                115,
                                AwaitCipher.data[76].toInt(),
                                AwaitCipher.data[76].toInt(),
                                taskTypeName
                            )
                            val taskType = Class.forName(taskTypeName[0] as String)
                            val methodName = arrayOfNulls<Any>(1)
                            AwaitCipher.decodeName(
                                AwaitCipher.data[32],
                                AwaitCipher.data[9].toInt(),
                                AwaitCipher.data[108].toInt(),
                                methodName
                            )
                            val listenerTypeName = arrayOfNulls<Any>(1)
                            AwaitCipher.decodeName(
                                83,
                                AwaitCipher.data[76].toInt(),
                                AwaitCipher.data[9].toInt(),
                                listenerTypeName
                            )
                            // The same lookup with a different method name and listener type; it
                            // is invoked on listenedTask, not on the first task.
                            taskType.getMethod(methodName[0] as String, Class.forName(listenerTypeName[0] as String))
                                .invoke(listenedTask, failureListener)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
            }
                .onFailure { error ->
                    (ClassTable.lookup(
                        Color.argb(0, 0, 0, 0).toChar(),
                        ExpandableListView.getPackedPositionType(0L) + 24,
                        KeyEvent.normalizeMetaState(0) + 2152
                    ) as Class<*>).getField("Billing").get(null)
                    // Calls a no-argument static method on a type from ClassTable; its result
                    // decides whether the side coroutine is started.
                    val registered = try {
                        val typeChar = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val typeLength = ExpandableListView.getPackedPositionGroup(0L) + 24
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        (ClassTable.lookup(
                            typeChar,
                            typeLength,
                            (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 2151
                        ) as Class<*>).getMethod("").invoke(null)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Only a non-null result leads to the extra call and the launch below; in both
                    // cases the error is rethrown afterwards by getOrThrow.
                    if (registered != null) {
                        try {
                            val typeChar = TextUtils.indexOf("", "").toChar()
                            val typeLength = KeyEvent.keyCodeFromString("") + 24
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            (ClassTable.lookup(
                                typeChar,
                                typeLength,
                                2153 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
                            ) as Class<*>).getMethod("Stripe").invoke(null)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        ViewConfiguration.getEdgeSlop()
                        // The handler's constructor takes the key object, so it can be placed in
                        // the launch context as a CoroutineExceptionHandler.
                        val exceptionKey = CoroutineExceptionHandler.Key
                        val createdHandler = try {
                            (ClassTable.lookup(
                                (24197 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                                49 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 2300
                            ) as Class<*>)
                                .getDeclaredConstructor(CoroutineExceptionHandler.Key::class.java)
                                .newInstance(exceptionKey)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val handler = createdHandler as CoroutineExceptionHandler
                        // Builds the coroutine body from the caught error and a null continuation;
                        // launch supplies the real continuation when it starts the body.
                        val createdBlock = try {
                            (ClassTable.lookup(
                                (19645 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                                52 - ImageFormat.getBitsPerPixel(0),
                                2247 - Color.alpha(0)
                            ) as Class<*>)
                                .getDeclaredConstructor(Throwable::class.java, Continuation::class.java)
                                .newInstance(error, null)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // GlobalScope ties this coroutine to no caller, so it keeps running after
                        // attest has thrown, and the handler receives anything it throws.
                        @Suppress("UNCHECKED_CAST")
                        GlobalScope.launch(handler, block = createdBlock as suspend CoroutineScope.() -> Unit)
                    }
                }
                .getOrThrow()
                .let { response ->
                    Color.argb(0, 0, 0, 0)
                    val token = try {
                        val responseTypeName = arrayOfNulls<Any>(1)
                        // One table byte serves as both the seed and the base of the size; for
                        // example a byte of 2 gives 2 or 0x39 = 0x3B, that is 59.
                        val typeSeed = byteCipherData[26]
                        decodeBytes(
                            byteCipherData[31].toInt(),
                            typeSeed.toInt(),
                            (typeSeed.toInt() or 0x39).toByte(),
                            responseTypeName
                        )
                        val responseType = Class.forName(responseTypeName[0] as String)
                        val getterName = arrayOfNulls<Any>(1)
                        decodeBytes(byteCipherData[2] + 1, byteCipherData[42].toInt(), byteCipherData[8], getterName)
                        // Invokes a no-argument getter on the response; a null result means there
                        // is no token and falls through to the error path.
                        responseType.getMethod(getterName[0] as String).invoke(response)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    if (token != null) {
                        // Advances the shared counter just before a successful return.
                        flowSeed = (flowCounter + 3) % 128
                        try {
                            val resultTypeName = arrayOfNulls<Any>(1)
                            decodeBytes(149, byteCipherData[26].toInt(), byteCipherData[142], resultTypeName)
                            // Uses the Kotlin default-argument constructor: mask 2 (binary 10)
                            // marks the second parameter, the ByteString, as defaulted, so the
                            // null given for it is replaced by its default.
                            return Class.forName(resultTypeName[0] as String)
                                .getDeclaredConstructor(
                                    String::class.java,
                                    ByteString::class.java,
                                    Int::class.javaPrimitiveType,
                                    DefaultConstructorMarker::class.java
                                )
                                .newInstance(token, null, 2, null)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }

                    // No token in the response: build and throw the error reported to the caller.
                    val codeChar = (Color.argb(0, 0, 0, 0) + 57841).toChar()
                    // Quarter-seconds of 0 convert to 0.0 degrees, so the sign test gives 0 and
                    // the length argument is 20.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    // The time since boot is positive, so the sign test gives 1 and the third
                    // lookup argument becomes 1693.
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val errorCode = (ClassTable.lookup(
                        codeChar,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 20,
                        1694 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)
                    ) as Class<*>).getField("You").get(null)
                    // Color.red(0) is 0, so the key passed to decodeXor is 33023.
                    val messageKey = 33023 - Color.red(0)
                    val messageOut = arrayOfNulls<Any>(1)
                    decodeXor("",
                        messageKey, messageOut)
                    val message = (messageOut[0] as String).intern()
                    // Six-parameter default-argument constructor; mask 12 (binary 1100) marks the
                    // third and fourth parameters, RestResponse and Throwable, as defaulted, so
                    // only the error code and message are used.
                    val failure = try {
                        (ClassTable.lookup(
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            17 - (ViewConfiguration.getScrollBarSize() shr 8),
                            ExpandableListView.getPackedPositionChild(0L) + 1714
                        ) as Class<*>)
                            .getDeclaredConstructor(
                                ClassTable.lookup(
                                    (57841 - View.getDefaultSize(0, 0)).toChar(),
                                    20 - TextUtils.indexOf("", "", 0),
                                    ExpandableListView.getPackedPositionGroup(0L) + 1693
                                ) as Class<*>,
                                String::class.java,
                                RestResponse::class.java,
                                Throwable::class.java,
                                Int::class.javaPrimitiveType,
                                DefaultConstructorMarker::class.java
                            )
                            .newInstance(errorCode, message, null, null, 12, null) as Throwable
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The error built above is what the caller receives when the response carries
                    // no token.
                    throw failure
                }
        }

        /**
         * Copies a slice of shiftCipherData, may unfold each char from the previous output by a
         * per-char flag byte, rotates left by params[3], may reverse, then subtracts params[2]
         * from every char. params needs at least four ints, start + length must fit the table, and
         * flags need at least length bytes when given.
         */
        private fun decodeShifted(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val flags = input?.toByteArray(Charsets.ISO_8859_1)
            val decoded: String
            // The loop index lives in ShiftCipherState, which other callers share, so it is used
            // only while holding that state's lock.
            synchronized(ShiftCipherState.lock) {
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = CharArray(length)
                System.arraycopy(shiftCipherData, start, chars, 0, length)
                if (flags != null) {
                    val unfolded = CharArray(length)
                    ShiftCipherState.index = 0
                    var previous = '\u0000'
                    while (ShiftCipherState.index < length) {
                        // Each output is twice the stored char plus the flag minus the previous
                        // output; stored 65 with previous 0 and flag 1 gives 131, which becomes
                        // the previous value for the next char.
                        if (flags[ShiftCipherState.index].toInt() == 1) {
                            unfolded[ShiftCipherState.index] =
                                ((chars[ShiftCipherState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            unfolded[ShiftCipherState.index] =
                                ((chars[ShiftCipherState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = unfolded[ShiftCipherState.index]
                        ShiftCipherState.index++
                    }
                    chars = unfolded
                }
                // Left rotation: for "abcde" with rotation 2, the first copy puts "ab" at
                // positions 3 and 4 and the second puts "cde" at 0 to 2, giving "cdeab"; rotation
                // must not exceed length.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val tail = length - rotation
                    System.arraycopy(copy, 0, chars, tail, rotation)
                    System.arraycopy(copy, rotation, chars, 0, tail)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    ShiftCipherState.index = 0
                    while (ShiftCipherState.index < length) {
                        reversed[ShiftCipherState.index] = chars[length - ShiftCipherState.index - 1]
                        ShiftCipherState.index++
                    }
                    chars = reversed
                }
                // Subtraction is done on Int and narrowed to Char, so a char below the shift wraps
                // around within the 16-bit range.
                if (shift > 0) {
                    ShiftCipherState.index = 0
                    while (ShiftCipherState.index < length) {
                        chars[ShiftCipherState.index] = (chars[ShiftCipherState.index].code - params[2]).toChar()
                        ShiftCipherState.index++
                    }
                }
                decoded = String(chars)
            }
            out[0] = decoded
        }

        /**
         * Each char is XORed with index times key and then with xorKey; index 0 therefore gets
         * only xorKey. A null input fails at chars!!.
         */
        private fun decodeXor(input: String?, key: Int, out: Array<Any?>) {
            val chars = input?.toCharArray()
            val decoded: String
            synchronized(XorCipherState.lock) {
                // The key and index go into shared XorCipherState, so they are set and read only
                // while holding its lock, which stops parallel calls from mixing them.
                XorCipherState.key = key
                val decodedChars = CharArray(chars!!.size)
                XorCipherState.index = 0
                while (XorCipherState.index < chars.size) {
                    decodedChars[XorCipherState.index] =
                        ((chars[XorCipherState.index].code xor (XorCipherState.index * XorCipherState.key)).toLong()
                            xor xorKey).toInt().toChar()
                    XorCipherState.index++
                }
                decoded = String(decodedChars)
            }
            out[0] = decoded
        }

        /**
         * Called from the companion init before any decoding; it resets shiftCipherData and sets
         * the XOR mask.
         */
        @JvmStatic
        internal fun initTables() {
            shiftCipherData = charArrayOf()
            xorKey = 6296813873503276466L
        }

        /**
         * Builds an ISO-8859-1 string as a running difference: each output byte is the current
         * value, which then drops by the next table byte. When flowSeed + 69 is odd, length is
         * size + 6, the first value is 103 - 2 * seed, the cursor starts at offset + 4, and
         * writing starts at index 0. For example size 2 and seed 1 give 8 bytes starting at 101.
         */
        private fun decodeBytes(offset: Int, seed: Int, size: Byte, out: Array<Any?>) {
            var counter = flowSeed
            val step = counter + 69
            flowCounter = step % 128
            var value: Int
            val table: ByteArray? = byteCipherData
            var cursor: Int
            val result: ByteArray
            var index: Int
            val last: Int
            if (step % 2 == 0) {
                // When seed is -5 this divides by zero and throws ArithmeticException.
                value = 124 / (seed + 5)
                val length = size + 116
                cursor = offset + 101
                result = ByteArray(length)
                last = length + 39
                index = 1
            } else {
                value = 103 - seed * 2
                val length = size + 6
                cursor = offset + 4
                result = ByteArray(length)
                last = length - 1
                index = 0
            }
            if (table == null) {
                counter += 41
                flowCounter = counter % 128
                value -= last
                cursor++
            }
            while (true) {
                result[index] = value.toByte()
                // The loop stops right after writing index last, so it reads no table byte past
                // the final output.
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val next = table!![cursor]
                index++
                value -= next
                cursor++
            }
        }
    }

    // Decoding state used while waiting for the attestation task.
    private object AwaitCipher {
        var flowSeed = 0
        var flowCounter = 1
        var data: ByteArray = ByteArray(0)

        init {
            data = byteArrayOf()
            val step = flowSeed + 21
            flowCounter = step % 128
            // With flowSeed still 0 the step is 21, which is odd, so this throw is not reached at
            // first setup.
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Builds a string as a running sum: the value starts at seed * 2 + 97, and after each
         * write the next table byte is added to it. The cursor is advanced before each read, so
         * the first byte read is at 119 - position; position 115 reads from index 4.
         */
        fun decodeName(position: Byte, seed: Int, size: Int, out: Array<Any?>) {
            val step = flowCounter + 83
            var counter = step % 128
            flowSeed = counter
            // Length falls by 13 per unit of size: 1 gives 33, 2 gives 20, 3 gives 7, and 4 or
            // more gives a negative size that the array allocation rejects.
            val length = 46 - size * 13
            val table: ByteArray? = data
            var value = seed * 2 + 97
            var cursor = 118 - position
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            if (table != null) {
                index = 0
            } else {
                counter += 49
                flowCounter = counter % 128
                if (counter % 2 == 0) {
                    throw NullPointerException()
                }
                index = 0
                value += last
                flowCounter = (flowSeed + 35) % 128
            }
            while (true) {
                cursor++
                result[index] = value.toByte()
                val next = index + 1
                // The check comes before the table read, so the last byte written needs no further
                // table byte.
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val current = table!![cursor]
                index = next
                value += current
                flowCounter = (flowSeed + 35) % 128
            }
        }
    }
}
