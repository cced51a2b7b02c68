/*
 * Checks for a stored login certificate and logs the IM SDK in with its user id and token,
 * relaying the result to an optional callback.
 */
package io.openim.android.ouicore.vm;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.data.LoginManager;
import io.openim.android.ouicore.entity.LoginCertificate;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;

/** The logged-in user's session: whether one is stored, and logging the IM SDK in with it. */
public class UserLogic {
    public boolean isCacheUser() {
        return LoginManager.getInstance().getCertificate() != null;
    }

    public void loginCacheUser(OnBase<String> callBack) {
        LoginCertificate certificate = LoginManager.getInstance().getCertificate();
        if (certificate == null) {
            // With no stored certificate the SDK is not called, and the callback gets code -1 at
            // once.
            if (callBack != null) callBack.onError(-1, "no cached user");
            return;
        }
        // Stored on the app before login, so it stays set even when the login then fails.
        BaseApp.inst().loginCertificate = certificate;
        OpenIMClient.getInstance().login(new OnBase<String>() {
            @Override
            public void onError(int code, String error) {
                if (callBack != null) callBack.onError(code, error);
            }

            @Override
            public void onSuccess(String data) {
                if (callBack != null) callBack.onSuccess(data);
            }
        }, certificate.userID, certificate.imToken);
    }
}
