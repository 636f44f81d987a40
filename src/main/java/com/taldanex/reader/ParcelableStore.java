/*
 * Process-wide holder for the latest Parcelable, kept in one static state flow that starts at
 * null: setParcelable replaces the value, clear resets it to null, and awaitParcelable waits for a
 * non-null value.
 */
package com.taldanex.reader;

import android.os.Parcelable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ParcelableStore {

    public static final ParcelableStore instance = new ParcelableStore();

    private static final MutableStateFlow<Parcelable> parcelableFlow = StateFlowKt.MutableStateFlow(null);

    private ParcelableStore() {}

    public static void clear() {
        parcelableFlow.setValue(null);
    }

    public static void setParcelable(Parcelable parcelable) {
        parcelableFlow.setValue(parcelable);
    }

    // Suspends until a non-null value has been stored and returns it.
    public static Object awaitParcelable(Continuation<? super Parcelable> $completion) {
        // A state flow keeps only its latest value, so a value that is set and then cleared before
        // the waiter collects may never be seen.
        return FlowKt.first(
            FlowKt.filterNotNull((Flow) parcelableFlow),
            $completion
        );
    }
}
