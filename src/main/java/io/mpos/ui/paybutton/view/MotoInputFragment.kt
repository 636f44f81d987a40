package io.mpos.ui.paybutton.view

import android.view.View

// Window location of this view, with the vertical offset of the content view (status bar) removed
internal fun View.getGlobalLocationWithoutStatusBar(): IntArray {
    // The same array holds the content view's screen position first, then is overwritten with this
    // view's window position.
    val coords = IntArray(2)
    this.rootView.findViewById<View>(android.R.id.content).getLocationOnScreen(coords)
    val statusBarHeight = coords[1]
    this.getLocationInWindow(coords)
    // For example, content top at 63 and view at y 200 in the window gives 137.
    coords[1] -= statusBarHeight
    return coords
}
