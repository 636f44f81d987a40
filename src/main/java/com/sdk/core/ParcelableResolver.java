package com.sdk.core;

import android.os.Parcelable;

import com.gardatia.transaction.EmvTransaction;
import com.sdk.model.TerminalState;

import kotlin.coroutines.Continuation;

public interface ParcelableResolver {
    Object resolve(EmvTransaction emvTransaction, TerminalState terminal, Continuation<? super Parcelable> continuation) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException;
}
