/*
 * Tests whether the Terminal Verification Results inside an ARQC TLV have a given flag set,
 * returning false when the TLV or its decoded flags are unavailable.
 */
package io.mpos.shared.util;

import io.mpos.core.common.obfuscated.TerminalVerificationResult;
import io.mpos.shared.helper.Log;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.emv.TagTerminalVerificationResults;

import java.util.EnumSet;

public class TagUtils {
    private static final String TAG = TagUtils.class.getSimpleName();

    public static boolean isPinBypassed(PrimitiveTlv arqc) {
        return tvrContains(arqc, TerminalVerificationResult.PIN_ENTRY_REQUIRED_PIN_PAD_PRESENT_BUT_PIN_NOT_ENTERED);
    }

    public static boolean isPinTryLimitExceeded(PrimitiveTlv arqc) {
        return tvrContains(arqc, TerminalVerificationResult.PIN_TRY_LIMIT_EXCEEDED);
    }

    /**
     * Wraps the TLV as the TVR tag, reads it as a long and expands it into flags. False means the
     * flag is clear or evaluation failed; only the warning log tells which.
     */
    private static boolean tvrContains(PrimitiveTlv arqc, TerminalVerificationResult result) {
        if (arqc == null) {
            Log.w(TAG, "PrimitiveTlv for ARQC cannot be null");
            return false;
        }

        long tvrValue = TagTerminalVerificationResults.wrap(arqc).getValue();
        EnumSet<TerminalVerificationResult> tvrValues = TerminalVerificationResult.of(tvrValue);

        if (tvrValues == null) {
            Log.w(TAG, "Cannot calculate terminal verification results for provided ARQC");
            return false;
        }

        return tvrValues.contains(result);
    }
}
