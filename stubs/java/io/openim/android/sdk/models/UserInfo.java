// Stand-in of the OpenIM client SDK (in-memory, no network): user profile (friend results carry the remark).
package io.openim.android.sdk.models;

public class UserInfo extends PublicUserInfo {
    private String phoneNumber, remark;
    private Integer gender;

    public String getPhoneNumber() { return phoneNumber; }
    public String getRemark() { return remark; }
    public int getGender() { return gender == null ? 0 : gender; }
}
