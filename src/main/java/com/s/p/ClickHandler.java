/*
 * Click listener that ignores the clicked view and forwards every tap to the static
 * Host.access$13100 with the Host it holds.
 */
package com.s.p;

import android.view.View;

final class ClickHandler implements View.OnClickListener {
    private final Host host;
    public ClickHandler(Host host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        Host.access$13100(this.host);
    }
}
