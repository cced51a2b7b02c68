// Stand-in of the OpenIM client SDK (in-memory, no network): a member of a group (roleLevel: owner 100, admin 60, member 20).
package io.openim.android.sdk.models;

public class GroupMembersInfo extends PublicUserInfo {
    private String groupID;
    private int roleLevel;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
}
