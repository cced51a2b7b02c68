// Stand-in of the OpenIM client SDK (in-memory, no network): a call signal.
package io.openim.android.sdk.models;

public class SignalingInfo {
    private InvitationInfo invitation;

    public InvitationInfo getInvitation() { return invitation; }
    public void setInvitation(InvitationInfo invitation) { this.invitation = invitation; }
}
