/*
 * onError writes the code and message to the log and shows a short toast, e.g. "timeout(1001)" for
 * error "timeout" and code 1001. A subclass that overrides onError without calling super gets
 * neither.
 */
package io.openim.android.ouicore.im;

import android.widget.Toast;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.ex.SafeExKt;
import io.openim.android.ouicore.utils.L;
import io.openim.android.sdk.listener.OnBase;

/** SDK callback whose errors are logged and toasted unless a subclass handles them. */
public class IMBack<T> implements OnBase<T> {
    @Override
    public void onError(int code, String error) {
        L.e("IMBack", "code=" + code + " " + error);
        SafeExKt.toast(BaseApp.inst(), error + "(" + code + ")", Toast.LENGTH_SHORT);
    }
}
