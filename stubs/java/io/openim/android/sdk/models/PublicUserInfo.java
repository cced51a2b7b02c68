// Stand-in of the OpenIM client SDK (in-memory, no network): public profile of a user.
package io.openim.android.sdk.models;

public class PublicUserInfo {
    private String userID, nickname, faceURL;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickname() { return nickname; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
}
