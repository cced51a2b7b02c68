// Stand-in of the OpenIM client SDK (in-memory, no network): groups, members and roles (owner 100, admin 60, member 20).
package io.openim.android.sdk.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

public class GroupManager {
    /** Fresh snapshots of the known groups among the ids (also serves the search of a group by id). */
    public void getGroupsInfo(OnBase<List<GroupInfo>> callback, List<String> groupIDs) {
        ImServer.call(callback, () -> {
            ImServer.self();
            List<GroupInfo> out = new ArrayList<>();
            for (String id : groupIDs) if (ImServer.groups.containsKey(id)) out.add(ImServer.group(id));
            return out;
        });
    }

    public void isJoinGroup(String groupID, OnBase<Boolean> callback) {
        ImServer.call(callback, () -> {
            String self = ImServer.self();
            Map<String, Integer> m = ImServer.members.get(groupID);
            return m != null && m.containsKey(self);
        });
    }

    /** Needs verification 2: the user joins at once; otherwise the application goes to ImServer.joinRequests. */
    public void joinGroup(OnBase<String> callback, String groupID, String reqMsg, int joinSource) {
        ImServer.call(callback, () -> {
            String self = ImServer.self();
            Map<String, Integer> m = ImServer.membersOf(groupID);
            if (m.containsKey(self)) throw ImServer.fail(ImServer.ALREADY_MEMBER, "already in group");
            if (ImServer.groups.get(groupID).getNeedVerification() == 2) {
                m.put(self, ImServer.MEMBER);
            } else {
                ImServer.joinRequests.add(new String[]{groupID, self, reqMsg});
            }
            return "";
        });
    }

    /** Owner or admin writes the fields the info sets. */
    public void setGroupInfo(GroupInfo info, OnBase<String> callback) {
        ImServer.call(callback, () -> {
            String gid = info.getGroupID();
            requireRole(gid, ImServer.ADMIN);
            ImServer.groups.put(gid, ImServer.merge(ImServer.groups.get(gid), info));
            return "";
        });
    }

    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> callback, String groupID) {
        ImServer.call(callback, () -> {
            ImServer.self();
            List<GroupMembersInfo> out = new ArrayList<>();
            for (int role : new int[]{ImServer.OWNER, ImServer.ADMIN}) {
                ImServer.membersOf(groupID).forEach((uid, r) -> {
                    if (r == role) out.add(ImServer.member(groupID, uid));
                });
            }
            return out;
        });
    }

    /** Members among the given users; empty when none is a member. */
    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> callback, String groupID, List<String> userIDs) {
        ImServer.call(callback, () -> {
            ImServer.self();
            List<GroupMembersInfo> out = new ArrayList<>();
            for (String uid : userIDs) {
                if (ImServer.membersOf(groupID).containsKey(uid)) out.add(ImServer.member(groupID, uid));
            }
            return out;
        });
    }

    /** All members of the group in join order, from offset, at most count. */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> callback, String groupID, int offset, int count) {
        ImServer.call(callback, () -> {
            ImServer.self();
            List<GroupMembersInfo> out = new ArrayList<>();
            ImServer.membersOf(groupID).keySet().stream().skip(offset).limit(count)
                    .forEach(uid -> out.add(ImServer.member(groupID, uid)));
            return out;
        });
    }

    /** Only the owner changes roles, to admin (60) or member (20), of anyone but the owner. */
    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> callback) {
        ImServer.call(callback, () -> {
            Map<String, Integer> m = ImServer.membersOf(info.getGroupID());
            Integer target = m.get(info.getUserID());
            if (target == null) throw ImServer.fail(ImServer.NOT_FOUND, "not a member: " + info.getUserID());
            Integer role = info.getRoleLevel();
            if (role != null) {
                requireRole(info.getGroupID(), ImServer.OWNER);
                if (target == ImServer.OWNER || (role != ImServer.ADMIN && role != ImServer.MEMBER)) {
                    throw ImServer.fail(ImServer.BAD_ARGS, "role change not allowed");
                }
                m.put(info.getUserID(), role);
            }
            return "";
        });
    }

    /** Owner or admin removes members of a lower role; nothing changes if any of them cannot be removed. */
    public void kickGroupMember(OnBase<String> callback, String groupID, List<String> userIDs, String reason) {
        ImServer.call(callback, () -> {
            int own = requireRole(groupID, ImServer.ADMIN);
            Map<String, Integer> m = ImServer.membersOf(groupID);
            for (String uid : userIDs) {
                Integer r = m.get(uid);
                if (r == null) throw ImServer.fail(ImServer.NOT_FOUND, "not a member: " + uid);
                if (r >= own) throw ImServer.fail(ImServer.NO_PERMISSION, "cannot remove " + uid);
            }
            userIDs.forEach(m::remove);
            return "";
        });
    }

    /** A member adds known users as ordinary members. */
    public void inviteUserToGroup(OnBase<String> callback, String groupID, List<String> userIDs, String reason) {
        ImServer.call(callback, () -> {
            requireRole(groupID, ImServer.MEMBER);
            userIDs.forEach(ImServer::user);
            for (String uid : userIDs) ImServer.membersOf(groupID).putIfAbsent(uid, ImServer.MEMBER);
            return "";
        });
    }

    /** The logged-in user's role in the group; fails below the given minimum. */
    private static int requireRole(String groupID, int minimum) {
        Integer role = ImServer.membersOf(groupID).get(ImServer.self());
        if (role == null || role < minimum) throw ImServer.fail(ImServer.NO_PERMISSION, "no permission");
        return role;
    }
}
