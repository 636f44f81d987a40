/*
 * Supplies a ViewModelProvider.Factory on demand by returning the default factory of the activity
 * hosting the given fragment, while stepping the shared counters state and stateCount modulo 128.
 */
package com.s.p

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class FactoryLambda(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    companion object {
        private var state = 1
        private var stateCount = 0

        private var table = intArrayOf()
    }

    override fun invoke(): ViewModelProvider.Factory {
        val i = state + 97
        stateCount = i % 128
        if (i % 2 == 0) {
            val factory = defaultFactory()
            state = (stateCount + 109) % 128
            return factory
        } else {
            defaultFactory()
            throw NullPointerException()
        }
    }

    private fun defaultFactory(): ViewModelProvider.Factory {
        stateCount = (state + 99) % 128

        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must run only after attachment.
        val defaultViewModelProviderFactory = fragment.requireActivity().defaultViewModelProviderFactory
        Color.green(0)
        return defaultViewModelProviderFactory
    }
}
