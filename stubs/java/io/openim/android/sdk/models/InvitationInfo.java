// Stand-in of the OpenIM client SDK (in-memory, no network): the invitation of a call signal.
package io.openim.android.sdk.models;

import java.util.List;

public class InvitationInfo {
    private String inviterUserID, roomID;
    private List<String> inviteeUserIDList;
    private long initiateTime;

    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String inviterUserID) { this.inviterUserID = inviterUserID; }
    public String getRoomID() { return roomID; }
    public void setRoomID(String roomID) { this.roomID = roomID; }
    public List<String> getInviteeUserIDList() { return inviteeUserIDList; }
    public void setInviteeUserIDList(List<String> inviteeUserIDList) { this.inviteeUserIDList = inviteeUserIDList; }
    public long getInitiateTime() { return initiateTime; }
    public void setInitiateTime(long initiateTime) { this.initiateTime = initiateTime; }
}
