// Stand-in of the OpenIM client SDK (in-memory, no network): the IM server's state, seeded from stubs/im-seed.json
// (or the file named by system property "openim.seed"). Server hook for tests and hosts: kickOffline(),
// expireToken(), setUserStatus(uid, status), deliver(message); reset() reloads the seed and
// ends the session (the app's init and listeners stay).
package io.openim.android.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.Reader;
import java.util.*;
import java.util.function.Supplier;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.UserInfo;

public final class ImServer {
    public static final int ALREADY_MEMBER = 1001, NO_PERMISSION = 1002, NOT_FOUND = 1003, BAD_ARGS = 1004,
            TOKEN_REVOKED = 1005, NOT_LOGGED_IN = 1006;
    public static final int OWNER = 100, ADMIN = 60, MEMBER = 20;
    public static final Gson GSON = new Gson();
    public static final Map<String, UserInfo> users = new LinkedHashMap<>();
    public static final Map<String, Set<String>> friends = new HashMap<>();
    public static final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    /** groupID -> (userID -> role level). */
    public static final Map<String, Map<String, Integer>> members = new HashMap<>();
    /** Conversation key (see key()) -> messages in send order. */
    public static final Map<String, List<Message>> conversations = new HashMap<>();
    public static final Map<String, Integer> statuses = new HashMap<>();
    /** Pending requests: {fromUserID, toUserID, message} and {groupID, userID, message}. */
    public static final List<String[]> friendRequests = new ArrayList<>(), joinRequests = new ArrayList<>();
    static final Set<String> revokedTokens = new HashSet<>();
    private static boolean loaded;

    private ImServer() {}

    public static final class Err extends RuntimeException {
        public final int code;

        public Err(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Seed {
        List<UserInfo> users;
        List<List<String>> friends;
        List<JsonObject> groups;
    }

    public static synchronized void reset() {
        users.clear(); friends.clear(); groups.clear(); members.clear(); conversations.clear();
        statuses.clear(); friendRequests.clear(); joinRequests.clear(); revokedTokens.clear();
        OpenIMClient.getInstance().dropSession(false);
        String path = System.getProperty("openim.seed", "stubs/im-seed.json");
        try (Reader r = new FileReader(path)) {
            Seed seed = GSON.fromJson(r, Seed.class);
            for (UserInfo u : seed.users) users.put(u.getUserID(), u);
            for (List<String> pair : seed.friends) link(pair.get(0), pair.get(1));
            for (JsonObject g : seed.groups) {
                GroupInfo info = GSON.fromJson(g, GroupInfo.class);
                groups.put(info.getGroupID(), info);
                members.put(info.getGroupID(), GSON.fromJson(g.get("members"),
                        new TypeToken<LinkedHashMap<String, Integer>>() {}.getType()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("IM seed not readable: " + path, e);
        }
        loaded = true;
    }

    static synchronized void ensureLoaded() {
        if (!loaded) reset();
    }

    public static void kickOffline() {
        OnConnListener l = OpenIMClient.getInstance().dropSession(false);
        if (l != null) l.onKickedOffline();
    }

    public static void expireToken() {
        OnConnListener l = OpenIMClient.getInstance().dropSession(true);
        if (l != null) l.onUserTokenExpired();
    }

    public static void setUserStatus(String userID, int status) {
        statuses.put(userID, status);
        OpenIMClient.getInstance().userInfoManager.statusChanged(userID, status);
    }

    /** A message from another user (sendID set) to the logged-in user, or to a group, arrives. */
    public static void deliver(Message msg) {
        OpenIMClient c = OpenIMClient.getInstance();
        if (empty(msg.getGroupID())) msg.setRecvID(c.getLoginUserID());
        msg.setSessionType(empty(msg.getGroupID()) ? 1 : 3);
        msg.setStatus(2);
        store(key(msg.getSendID(), msg.getRecvID(), msg.getGroupID()), msg);
    }

    // ---- helpers shared by the managers ----

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Single chat: the two user ids sorted and joined by '_'; group chat: the group id. */
    public static String key(String a, String b, String groupID) {
        if (!empty(groupID)) return groupID;
        return a.compareTo(b) <= 0 ? a + "_" + b : b + "_" + a;
    }

    public static void store(String key, Message msg) {
        List<Message> list = conversations.computeIfAbsent(key, k -> new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (Objects.equals(list.get(i).getClientMsgID(), msg.getClientMsgID())) {
                list.set(i, msg);
                return;
            }
        }
        list.add(msg);
    }

    public static void link(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    public static Set<String> friendsOf(String uid) {
        return friends.getOrDefault(uid, Collections.emptySet());
    }

    public static Err fail(int code, String message) {
        return new Err(code, message);
    }

    public static String self() {
        String uid = OpenIMClient.getInstance().getLoginUserID();
        if (uid == null) throw fail(NOT_LOGGED_IN, "not logged in");
        return uid;
    }

    public static UserInfo user(String uid) {
        UserInfo u = users.get(uid);
        if (u == null) throw fail(NOT_FOUND, "user not found: " + uid);
        return u;
    }

    public static Map<String, Integer> membersOf(String groupID) {
        Map<String, Integer> m = members.get(groupID);
        if (m == null) throw fail(NOT_FOUND, "group not found: " + groupID);
        return m;
    }

    /** A fresh copy of the group with its owner and member count. */
    public static GroupInfo group(String groupID) {
        Map<String, Integer> m = membersOf(groupID);
        GroupInfo g = copy(groups.get(groupID), GroupInfo.class);
        g.setMemberCount(m.size());
        m.forEach((uid, role) -> { if (role == OWNER) g.setOwnerUserID(uid); });
        return g;
    }

    public static GroupMembersInfo member(String groupID, String uid) {
        GroupMembersInfo info = copy(user(uid), GroupMembersInfo.class);
        info.setGroupID(groupID);
        info.setRoleLevel(membersOf(groupID).get(uid));
        return info;
    }

    public static <T> T copy(Object o, Class<T> type) {
        return GSON.fromJson(GSON.toJsonTree(o), type);
    }

    /** Returns base with every field that patch sets (non-null) written over it. */
    @SuppressWarnings("unchecked")
    public static <T> T merge(T base, Object patch) {
        JsonObject out = GSON.toJsonTree(base).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(patch).getAsJsonObject().entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return (T) GSON.fromJson(out, base.getClass());
    }

    /** Runs op; its result goes to onSuccess, an Err to onError. */
    public static <T> void call(OnBase<T> cb, Supplier<T> op) {
        T result;
        try {
            result = op.get();
        } catch (Err e) {
            if (cb != null) cb.onError(e.code, e.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess(result);
    }
}
