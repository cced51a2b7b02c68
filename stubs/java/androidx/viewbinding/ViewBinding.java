// Replacement of androidx.viewbinding.ViewBinding (the AAR is not served): what a view binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
