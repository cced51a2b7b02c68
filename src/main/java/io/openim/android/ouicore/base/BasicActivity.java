/*
 * Base screen that sets its content from a view binding and keeps the binding in view. onDestroy
 * calls recycle after the platform teardown, so subclasses release what they hold there.
 */
package io.openim.android.ouicore.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public class BasicActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB view;

    protected void viewBinding(VB binding) {
        view = binding;
        setContentView(binding.getRoot());
    }

    /** Releases what the screen holds; runs when it is destroyed. */
    protected void recycle() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycle();
    }
}
