// Stand-in of the OpenIM client SDK (in-memory, no network): file content of a message.
package io.openim.android.sdk.models;

public class FileElem {
    private String filePath, uuid, sourceUrl, fileName, fileType;
    private long fileSize;

    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
