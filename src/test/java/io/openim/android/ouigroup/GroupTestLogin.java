/*
 * Resets ImServer first, then inits the client singleton on the Robolectric application before
 * logging in with token t- plus the uid; the same certificate is saved by LoginManager and set on
 * BaseApp, so code reading either finds the user.
 */
package io.openim.android.ouigroup;

import org.robolectric.RuntimeEnvironment;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.data.LoginManager;
import io.openim.android.ouicore.entity.LoginCertificate;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.InitConfig;

/** Fresh IM seed with the given user logged in to the SDK and the app (chat token as in the backend seed). */
public final class GroupTestLogin {
    public static void as(String uid) {
        ImServer.reset();
        OpenIMClient.getInstance().initSDK(RuntimeEnvironment.getApplication(), new InitConfig("", "", ""), null);
        OpenIMClient.getInstance().login(null, uid, "t-" + uid);
        LoginCertificate cert = new LoginCertificate();
        cert.userID = uid;
        cert.chatToken = "chat-token-" + uid;
        LoginManager.getInstance().save(cert);
        BaseApp.inst().loginCertificate = cert;
    }
}
