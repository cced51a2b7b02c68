// Stand-in of the OpenIM client SDK (in-memory, no network): custom content of a message.
package io.openim.android.sdk.models;

public class CustomElem {
    private String data, extension, description;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setDescription(String description) { this.description = description; }
}
