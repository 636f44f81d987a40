package com.s.ac

import com.app.emv.ApplicationSelector
import com.app.emv.ReaderHandler
import com.app.emv.TerminalHandler
import com.gardatia.transaction.EmvTransaction
import com.sylatix.terminalsdk.iso8825.BerTlv

/** Reads the directory entries of a PPSE response, each entry given as the TLVs inside it, through ApplicationSelector. */
object ResponseParser {
    fun groupEntries(entries: List<List<BerTlv>>): List<List<BerTlv>> = ApplicationSelector.sortLists(entries)

    fun selectMatching(entries: List<List<BerTlv>>, transaction: EmvTransaction): List<List<BerTlv>> =
        ApplicationSelector.filterMatching(entries, transaction)

    fun createResult(entry: List<BerTlv>, response: ByteArray): CardReadResult =
        when (val handler = ApplicationSelector.createHandler(entry, response)) {
            is TerminalHandler -> ApplicationResult(handler.scheme, handler.applicationId, response)
            is ReaderHandler -> ErrorResult(handler.reason, handler.message, response)
        }

    // The first TLV of the entry with the configured tag, or null.
    fun findTag(entry: List<BerTlv>, config: SdkConfig): BerTlv? = entry.firstOrNull { TagUtil.keyOf(it.tagBytes) == config.tagKey() }
}
