// Stand-in of the OpenIM client SDK (in-memory, no network): offline push text of a message.
package io.openim.android.sdk.models;

public class OfflinePushInfo {
    private String title, desc;

    public void setTitle(String title) { this.title = title; }
    public void setDesc(String desc) { this.desc = desc; }
}
