package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.objects.ReaderOutcome;

/** Gets the outcome of a card session; LibraryConfiguration keeps the one the session registers. */
interface ReaderCallback {
    void handleOutcome(ReaderOutcome readerOutcome);
}
