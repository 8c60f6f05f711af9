// Stand-in for androidx.viewbinding (part of the databinding runtime, not served): a binding's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
