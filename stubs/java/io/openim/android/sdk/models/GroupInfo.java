// Stand-in of the OpenIM client SDK (in-memory, no network): group profile; unset fields are left alone by setGroupInfo.
package io.openim.android.sdk.models;

public class GroupInfo {
    private String groupID, groupName, faceURL, notification, ownerUserID;
    private Integer needVerification, lookMemberInfo, applyMemberFriend, memberCount;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String ownerUserID) { this.ownerUserID = ownerUserID; }
    /** 2 = anyone joins directly; other values = joining needs an approved application. */
    public int getNeedVerification() { return needVerification == null ? 0 : needVerification; }
    public void setNeedVerification(int needVerification) { this.needVerification = needVerification; }
    public int getLookMemberInfo() { return lookMemberInfo == null ? 0 : lookMemberInfo; }
    public void setLookMemberInfo(int lookMemberInfo) { this.lookMemberInfo = lookMemberInfo; }
    public int getApplyMemberFriend() { return applyMemberFriend == null ? 0 : applyMemberFriend; }
    public void setApplyMemberFriend(int applyMemberFriend) { this.applyMemberFriend = applyMemberFriend; }
    public int getMemberCount() { return memberCount == null ? 0 : memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
}
