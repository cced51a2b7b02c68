/*
 * Plain public fields with no logic; nickname travels with the ids and tokens.
 */
package io.openim.android.ouicore.entity;

/** The session that account/login answers: the user's id, the IM SDK token and the app token. */
public class LoginCertificate {
    public String userID;
    public String imToken;
    public String chatToken;
    public String nickname;
}
