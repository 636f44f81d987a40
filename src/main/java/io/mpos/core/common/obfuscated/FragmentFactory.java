package io.mpos.core.common.obfuscated;

import io.mpos.shared.helper.Profiler;

/**
 * Shared by the workflows of one provider; carries the profiler their steps report to.
 */
public class FragmentFactory {

    /**
     * Final, so every user of this factory reports to the same profiler.
     */
    private final Profiler profiler;

    public FragmentFactory(Profiler profiler) {
        this.profiler = profiler;
    }

}
