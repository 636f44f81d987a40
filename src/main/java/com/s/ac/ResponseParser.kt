package com.s.ac

import com.gardatia.transaction.EmvTransaction
import com.sylatix.terminalsdk.iso8825.BerTlv

/** Reads the directory entries of a PPSE response, each entry given as the TLVs inside it. */
object ResponseParser {
    // Orders the entries by the low nibble of their priority indicator, 1 first; no indicator or 0 counts as 15.
    fun groupEntries(entries: List<List<BerTlv>>): List<List<BerTlv>> = entries.sortedBy { entry ->
        val priority = findTag(entry, SdkConfig.PRIORITY_TAG)?.valueBytes?.firstOrNull()?.toInt()?.and(0x0F) ?: 0
        if (priority == 0) 15 else priority
    }

    // The entries whose application id begins with one the transaction supports, in their order.
    fun selectMatching(entries: List<List<BerTlv>>, transaction: EmvTransaction): List<List<BerTlv>> = entries.filter { entry ->
        val aid = TagUtil.keyOf(findTag(entry, SdkConfig.LOOKUP_TAG)?.valueBytes)
        aid != null && transaction.applicationIds.any { aid.startsWith(it.id, ignoreCase = true) }
    }

    fun createResult(entry: List<BerTlv>, response: ByteArray): CardReadResult {
        val aid = findTag(entry, SdkConfig.LOOKUP_TAG)
        return ApplicationResult(PaymentScheme.forApplicationId(TagUtil.keyOf(aid?.valueBytes)), aid, response)
    }

    // The first TLV of the entry with the configured tag, or null.
    fun findTag(entry: List<BerTlv>, config: SdkConfig): BerTlv? = entry.firstOrNull { TagUtil.keyOf(it.tagBytes) == config.tagKey() }
}
