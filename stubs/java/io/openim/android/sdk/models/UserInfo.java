// Stand-in of the OpenIM client SDK (in-memory, no network): user profile (friend results carry the remark).
package io.openim.android.sdk.models;

public class UserInfo extends PublicUserInfo {
    private String phoneNumber, remark;
    private Integer gender;

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getGender() { return gender == null ? 0 : gender; }
    public void setGender(int gender) { this.gender = gender; }
}
