// Stand-in of the OpenIM client SDK (in-memory, no network): change request for a group member.
package io.openim.android.sdk.models;

public class SetGroupMemberInfo {
    private String groupID, userID;
    private Integer roleLevel;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public Integer getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
}
