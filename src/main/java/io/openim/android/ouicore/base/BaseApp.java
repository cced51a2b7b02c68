/*
 * Application that exposes itself through a static instance and holds the loaded login
 * certificate. The instance is set as early as attachBaseContext, so code that runs before
 * onCreate can reach it. loginUserId and isLoginUser compare against the certificate, treating a
 * missing one as an empty id. getVMByCache turns Easy's missing-entry exception into null.
 */
package io.openim.android.ouicore.base;

import android.app.Application;
import android.content.Context;

import io.openim.android.ouicore.base.vm.injection.Easy;
import io.openim.android.ouicore.entity.LoginCertificate;
import io.openim.android.ouicore.utils.ActivityManager;

public class BaseApp extends Application {
    private static BaseApp instance;
    public LoginCertificate loginCertificate;

    public static BaseApp inst() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityManager.register(this);
    }

    public String loginUserId() {
        // Empty rather than null, so the equals call in isLoginUser never has a null receiver.
        return loginCertificate == null ? "" : loginCertificate.userID;
    }

    public boolean isLoginUser(String userId) {
        // For example, with no login, isLoginUser("") is true and isLoginUser(null) is false.
        return loginUserId().equals(userId);
    }

    /** The shared (untagged) view model of {@code cls} installed through Easy, or null. */
    public Object getVMByCache(Class<?> cls) {
        try {
            return Easy.find(cls);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
