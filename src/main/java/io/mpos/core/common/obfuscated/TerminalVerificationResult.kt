package io.mpos.core.common.obfuscated

import java.util.EnumSet

/**
 * Terminal Verification Results flags, each a bit of the five-byte value (byte 1 highest).
 */
enum class TerminalVerificationResult(private val mask: Long) {
    // byte 3, bit 6
    PIN_TRY_LIMIT_EXCEEDED(0x20L shl 16),
    // byte 3, bit 4
    PIN_ENTRY_REQUIRED_PIN_PAD_PRESENT_BUT_PIN_NOT_ENTERED(0x08L shl 16);

    companion object {
        /**
         * The flags set in the value.
         */
        @JvmStatic
        fun of(value: Long): EnumSet<TerminalVerificationResult> {
            // The set is empty, never null, when no known bit is set.
            val set = EnumSet.noneOf(TerminalVerificationResult::class.java)
            // A flag is present when its bit is set, and all other bits are ignored. For example,
            // 0x200000 (0x20 shl 16) gives PIN_TRY_LIMIT_EXCEEDED.
            values().filterTo(set) { value and it.mask != 0L }
            return set
        }
    }
}
