/*
 * Adapts a ScreenFragment into a FlowCollector of ScreenState by handing each emitted value to
 * ScreenFragment.collectState with the owning fragment. Through FunctionAdapter it exposes an
 * AdaptedFunctionReference built from the owner, its class and two strings from decode, and equals
 * and hashCode both go through that reference. Each method also advances the shared counters stepA
 * and stepB, kept in 0..127 by modulo 128.
 */
package com.s.p

import android.media.AudioTrack
import android.text.TextUtils
import com.app.model.ScreenState
import com.s.l.BitPermutation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter

internal class Collector(private val owner: ScreenFragment) : FlowCollector<ScreenState>, FunctionAdapter {
    companion object {
        /**
         * Mixed into every character from index 4 onward as (index - 4) * key.
         */
        private const val key: Long = -2284630546130256601L

        private var stepA: Int = 1
        private var stepB: Int = 0
    }

    override suspend fun emit(value: ScreenState) {
        val i = stepA + 23
        stepB = i % 128

        collectValue(value)
        if (i % 2 != 0) throw ArithmeticException("/ by zero")

        stepB = (stepA + 117) % 128
    }

    private suspend fun collectValue(value: ScreenState): Any {
        val i = stepB + 21
        stepA = i % 128
        val o = ScreenFragment.collectState(owner, value)
        // The suspension marker is passed back unchanged so the caller suspends instead of
        // treating the call as finished; any other result becomes Unit.
        if (o === COROUTINE_SUSPENDED) {
            val i2 = stepA + 35
            stepB = i2 % 128
            if (i2 % 2 != 0) throw ArithmeticException("/ by zero")
            return o
        }
        return Unit
    }

    // Decodes an obfuscated string and stores the result in os[0]
    private fun decode(s: String?, i: Int, os: Array<Any?>) {
        val cs = s?.toCharArray()

        // BitPermutation.index and offset are shared static loop variables, so the lock keeps two
        // decodes from overwriting each other's position.
        synchronized(BitPermutation.lock) {
            val cs1 = BitPermutation.permute(key, cs, i)

            BitPermutation.index = 4
            while (BitPermutation.index < cs1.size) {
                BitPermutation.offset = BitPermutation.index - 4
                cs1[BitPermutation.index] = (cs1[BitPermutation.index].code.toLong() xor cs1[BitPermutation.index % 4].code.toLong() xor (BitPermutation.offset.toLong() * key)).toInt().toChar()
                BitPermutation.index += 1
            }
            // The first four characters serve only as the rotating XOR pad (index % 4) and are
            // dropped from the result.
            os[0] = String(cs1, 4, cs1.size - 4)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        val receiver = owner
        val i = -TextUtils.indexOf("", '0', 0)
        val os = arrayOfNulls<Any>(1)
        decode("", i, os)
        val s = (os[0] as String?)!!.intern()

        val minVolume = AudioTrack.getMinVolume()
        // Maps the sign of the minimum volume to -1, 0 or 1 and adds 1, so the argument is 0, 1 or
        // 2; a minimum of 0.0 gives 1.
        val i1 = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1
        val os1 = arrayOfNulls<Any>(1)
        decode("", i1, os1)
        val c = ScreenFragment::class.java
        val s1 = (os1[0] as String?)!!.intern()

        // Arity 2, bound to the owner, declared in ScreenFragment, with the decoded name and
        // signature and flags 4.
        val function = AdaptedFunctionReference(2, receiver, c, s, s1, 4)
        val i2 = stepB + 33
        stepA = i2 % 128
        return function
    }

    override fun equals(other: Any?): Boolean {
        val i = stepB + 29
        var i1 = i % 128
        stepA = i1
        if (i % 2 == 0) throw NullPointerException()
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            i1 += 113
            stepB = i1 % 128
            val functionDelegate = getFunctionDelegate()
            val otherDelegate = other.getFunctionDelegate()
            val same = functionDelegate == otherDelegate
            if (i1 % 2 != 0) throw NullPointerException()
            return same
        }
        return false
    }

    override fun hashCode(): Int {
        val i = stepA + 1
        stepB = i % 128
        // Hashing the same delegate that equals compares keeps equal collectors hashing alike.
        val result = getFunctionDelegate().hashCode()
        if (i % 2 != 0) throw NullPointerException()
        return result
    }
}
