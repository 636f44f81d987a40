// Stand-in for androidx.viewbinding (not served): the type every generated layout binding
// implements, giving the layout's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
