// Stand-in of the OpenIM client SDK (in-memory, no network): how a user joins a group.
package io.openim.android.sdk.enums;

public enum JoinSource {
    Invitation(2);

    public final int value;

    JoinSource(int value) {
        this.value = value;
    }
}
