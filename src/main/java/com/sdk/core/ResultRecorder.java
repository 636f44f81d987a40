package com.sdk.core;

import com.s.ac.CardReadResult;

/**
 * Takes the result of each card read.
 */
public interface ResultRecorder {
    void record(CardReadResult result);
}
