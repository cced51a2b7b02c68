/*
 * Stores the login certificate as JSON in the login preferences file and parses it again on every
 * read, so getUid and getNickname reflect the last save. It needs BaseApp's instance:
 * getCertificate returns null before that exists, and save and clear require it. clear empties
 * both the file and BaseApp's in-memory certificate.
 */
package io.openim.android.ouicore.data;

import android.content.SharedPreferences;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.entity.LoginCertificate;
import io.openim.android.ouicore.net.bage.GsonHel;

/** The stored login session; it survives restarts until clear(). */
public class LoginManager {
    private static final String KEY = "login_certificate";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return BaseApp.inst().getSharedPreferences("login", 0);
    }

    public void save(LoginCertificate certificate) {
        // apply writes to disk in the background, but getCertificate sees the new value at once.
        prefs().edit().putString(KEY, GsonHel.toJson(certificate)).apply();
    }

    public LoginCertificate getCertificate() {
        // Null when the app object does not exist yet or nothing has been saved.
        String json = BaseApp.inst() == null ? null : prefs().getString(KEY, null);
        return json == null ? null : GsonHel.fromJson(json, LoginCertificate.class);
    }

    public String getUid() {
        LoginCertificate c = getCertificate();
        return c == null ? null : c.userID;
    }

    public String getNickname() {
        LoginCertificate c = getCertificate();
        return c == null ? null : c.nickname;
    }

    public void clear() {
        // Removes every key in this preferences file, not only the certificate.
        prefs().edit().clear().apply();
        BaseApp.inst().loginCertificate = null;
    }
}
