/*
 * Base screen that pairs a BaseViewModel with a view binding. bindVM or bindVMByCache sets vm and
 * points the model back at this screen as its IView, and bindViewDataBinding sets the content. The
 * waiting dialog and the toast are helpers for the model's callbacks. onDestroy dismisses the
 * dialog before BasicActivity's teardown runs.
 */
package io.openim.android.ouicore.base;

import android.view.View;
import android.widget.Toast;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.ex.SafeExKt;
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper;
import io.openim.android.ouicore.widget.WaitDialog;

/** Screen with a view model ({@link #bindVM} may run before super.onCreate) and a binding. */
public class BaseActivity<T extends BaseViewModel, A extends ViewBinding> extends BasicActivity<A>
    implements IView {
    /**
     * Null until one of the bind methods runs.
     */
    protected T vm;
    private WaitDialog waitDialog;

    @SuppressWarnings("unchecked")
    protected void bindVM(Class<T> cls) {
        // ViewModelProvider keeps one instance per screen across configuration changes.
        vm = new ViewModelProvider(this).get(cls);
        // The model holds the screen weakly, so it does not keep the screen alive.
        vm.setIView(this);
    }

    /** Takes the view model cached in BaseApp, else a new one. */
    @SuppressWarnings("unchecked")
    protected void bindVMByCache(Class<T> cls) {
        // cls.cast passes null through, and getVMByCache returns null when nothing is installed.
        T cached = cls.cast(BaseApp.inst().getVMByCache(cls));
        if (cached == null) {
            bindVM(cls);
            return;
        }
        // The cached model is shared, so setIView points it at this screen in place of any earlier
        // one.
        vm = cached;
        vm.setIView(this);
    }

    /** Sets the content view; a data binding also gets this screen as its lifecycle owner. */
    protected void bindViewDataBinding(A binding) {
        viewBinding(binding);
        // The lifecycle owner lets LiveData bound in the layout update while the screen is active.
        if (binding instanceof ViewDataBinding) ((ViewDataBinding) binding).setLifecycleOwner(this);
    }

    /** Transparent status bar over the content, with dark icons. */
    protected void setLightStatus() {
        ImmersiveTitleBarHelper.immerse(this);
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
            .setAppearanceLightStatusBars(true);
    }

    /** Lets the content run under the status bar, pushing {@code v}'s content below it. */
    protected void sink(View v) {
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, v);
    }

    public void toast(String msg) {
        SafeExKt.toast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showWaiting() {
        // Created on first use and reused afterwards.
        if (waitDialog == null) waitDialog = new WaitDialog(this);
        waitDialog.show();
    }

    public void cancelWaiting() {
        // Does nothing if the dialog was never shown.
        if (waitDialog != null) waitDialog.dismiss();
    }

    /**
     * Empty by default; screens override it to receive results.
     */
    @Override
    public void onSuccess(Object data) {
    }

    @Override
    protected void onDestroy() {
        cancelWaiting();
        super.onDestroy();
    }
}
