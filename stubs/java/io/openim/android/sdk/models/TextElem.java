// Stand-in of the OpenIM client SDK (in-memory, no network): text content of a message.
package io.openim.android.sdk.models;

public class TextElem {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
