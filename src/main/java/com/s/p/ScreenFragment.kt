package com.s.p

import androidx.fragment.app.Fragment
import com.app.model.ScreenState

/** The contactless payment screen; a Collector hands it each state of the screen's flow. */
class ScreenFragment : Fragment() {
    // The last state collected; null before the first.
    var state: ScreenState? = null
        /**
         * Only render, through collectState, changes the state.
         */
        private set

    private fun render(state: ScreenState) {
        this.state = state
    }

    companion object {
        // The static form of the function reference render that Collector adapts.
        @JvmStatic
        suspend fun collectState(fragment: ScreenFragment, state: ScreenState): Any? {
            fragment.render(state)
            // render never suspends, so this completes at once and gives Unit.
            return Unit
        }
    }
}
