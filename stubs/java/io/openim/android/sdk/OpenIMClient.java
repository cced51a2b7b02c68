// Stand-in of the OpenIM client SDK (in-memory, no network): the client entry point. Callbacks run on the
// calling thread. The server side and its test hook are in ImServer.
package io.openim.android.sdk;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.manager.FriendshipManager;
import io.openim.android.sdk.manager.GroupManager;
import io.openim.android.sdk.manager.MessageManager;
import io.openim.android.sdk.manager.UserInfoManager;
import io.openim.android.sdk.models.InitConfig;

public class OpenIMClient {
    public static final int LOGGED_OUT = 1, LOGGED_IN = 3;
    private static final OpenIMClient INSTANCE = new OpenIMClient();
    public final UserInfoManager userInfoManager = new UserInfoManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final GroupManager groupManager = new GroupManager();
    public final MessageManager messageManager = new MessageManager();
    private InitConfig config;
    private OnConnListener connListener;
    private String userID, token;

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The application argument is unused and the addresses are only written to the log, so no
     * connection is opened here, unlike the SDK, which talks to the configured server.
     */
    public boolean initSDK(Application application, InitConfig config, OnConnListener listener) {
        ImServer.ensureLoaded();
        this.config = config;
        this.connListener = listener;
        log("initSDK api=" + config.apiAddr);
        return true;
    }

    public void login(OnBase<String> callback, String uid, String token) {
        ImServer.call(callback, () -> {
            if (config == null) throw ImServer.fail(ImServer.NOT_LOGGED_IN, "SDK not initialised");
            if (ImServer.empty(token) || !ImServer.users.containsKey(uid)) {
                throw ImServer.fail(ImServer.BAD_ARGS, "unknown user or empty token");
            }
            if (ImServer.revokedTokens.contains(token)) throw ImServer.fail(ImServer.TOKEN_REVOKED, "token expired");
            if (connListener != null) connListener.onConnecting();
            userID = uid;
            this.token = token;
            ImServer.statuses.put(uid, 1);
            log("login " + uid);
            if (connListener != null) connListener.onConnectSuccess();
            return "";
        });
    }

    public int getLoginStatus() {
        return userID == null ? LOGGED_OUT : LOGGED_IN;
    }

    public String getLoginUserID() {
        return userID;
    }

    /** Ends the session (revoking its token if asked) and returns the listener to tell. */
    OnConnListener dropSession(boolean revokeToken) {
        if (userID != null) {
            log("session end " + userID);
            ImServer.statuses.put(userID, 0);
        }
        if (revokeToken && token != null) ImServer.revokedTokens.add(token);
        userID = null;
        token = null;
        userInfoManager.clear();
        return connListener;
    }

    /** Appends "time\tINFO\tline" to OpenIMCore.log in the configured log folder. */
    private void log(String line) {
        if (config == null || config.logFilePath == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(new File(config.logFilePath, "OpenIMCore.log"), true)) {
            w.write(time + "\tINFO\t" + line + "\n");
        } catch (IOException ignored) {
            // logging must not break SDK calls
        }
    }
}
