/*
 * Initializes the OpenIM SDK with the app's API and WebSocket endpoints, the app files directory
 * as storage, and a log directory beneath it. Debug builds get log level 5 with standard output,
 * other builds level 3 without. IMEvent's connection listener is handed to the SDK before
 * IMEvent.init() runs.
 */
package io.openim.android.ouicore.im;

import android.app.Application;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.utils.AppEndpoints;
import io.openim.android.ouicore.utils.L;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.InitConfig;

import java.io.File;

public class IM {
    private static final String LOG_DIR_NAME = "openim_logs";

    public static void initSdk(Application application, boolean isDebug) {
        L.e("App", "---IM--initSdk isDebug=" + isDebug);
        InitConfig config = new InitConfig(
                AppEndpoints.getImApiUrl(),
                AppEndpoints.getImWsUrl(),
                getStorageDir()
        );
        File logDir = ensureLogDir(application);
        config.logFilePath = logDir.getAbsolutePath();
        if (isDebug) {
            config.logLevel = 5;
            config.isLogStandardOutput = true;
        } else {
            config.logLevel = 3;
            config.isLogStandardOutput = false;
        }
        // The SDK is initialized with the connection listener before IMEvent registers its other
        // listeners.
        OpenIMClient.getInstance().initSDK(application, config, IMEvent.getInstance().connListener);
        IMEvent.getInstance().init();
    }

    /**
     * Built from getStorageDir plus the same directory name that ensureLogDir creates.
     */
    public static String getLogFilePath() {
        return getStorageDir() + File.separator + LOG_DIR_NAME;
    }

    public static String getStorageDir() {
        return BaseApp.inst().getFilesDir().getAbsolutePath();
    }

    /**
     * Creates the log directory if absent; the mkdirs result is not checked.
     */
    private static File ensureLogDir(Application application) {
        File logDir = new File(application.getFilesDir(), LOG_DIR_NAME);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }
}
