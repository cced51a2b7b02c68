// Stand-in of the OpenIM client SDK (in-memory, no network): group profile; unset fields are left alone by setGroupInfo.
package io.openim.android.sdk.models;

public class GroupInfo {
    private String groupID, groupName, faceURL, notification, ownerUserID;
    private Integer needVerification, memberCount;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public String getGroupName() { return groupName; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
    public void setOwnerUserID(String ownerUserID) { this.ownerUserID = ownerUserID; }
    /** 2 = anyone joins directly; other values = joining needs an approved application. */
    public int getNeedVerification() { return needVerification == null ? 0 : needVerification; }
    public void setNeedVerification(int needVerification) { this.needVerification = needVerification; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
}
