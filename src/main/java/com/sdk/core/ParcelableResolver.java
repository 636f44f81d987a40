/*
 * Suspend-style contract that resolves a Parcelable from an EMV transaction and a terminal, taking
 * a Kotlin continuation for the result.
 */
package com.sdk.core;

import android.os.Parcelable;

import com.gardatia.transaction.EmvTransaction;
import com.s.ac.Terminal;

import kotlin.coroutines.Continuation;

public interface ParcelableResolver {
    Object resolve(EmvTransaction emvTransaction, Terminal terminal, Continuation<? super Parcelable> continuation) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException;
}
