// Stand-in of the OpenIM client SDK (in-memory, no network): online status of a user (1 online, 0 offline).
package io.openim.android.sdk.models;

public class UsersOnlineStatus {
    private String userID;
    private int status;

    public UsersOnlineStatus() {}

    public UsersOnlineStatus(String userID, int status) {
        this.userID = userID;
        this.status = status;
    }

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
