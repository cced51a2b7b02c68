// Stand-in of the OpenIM client SDK (in-memory, no network): a chat message (contentType 101 text, 102 picture, 104 video, 105 file, 110 custom;
// status 1 sending, 2 sent, 3 failed; sessionType 1 single, 3 group).
package io.openim.android.sdk.models;

public class Message {
    private String clientMsgID, serverMsgID, sendID, recvID, groupID, senderNickname, senderFaceUrl;
    private int sessionType, contentType, status;
    private long sendTime, createTime;
    private boolean isRead;
    private TextElem textElem;
    private PictureElem pictureElem;
    private VideoElem videoElem;
    private FileElem fileElem;
    private CustomElem customElem;

    public String getClientMsgID() { return clientMsgID; }
    public void setClientMsgID(String clientMsgID) { this.clientMsgID = clientMsgID; }
    public String getServerMsgID() { return serverMsgID; }
    public void setServerMsgID(String serverMsgID) { this.serverMsgID = serverMsgID; }
    public String getSendID() { return sendID; }
    public void setSendID(String sendID) { this.sendID = sendID; }
    public String getRecvID() { return recvID; }
    public void setRecvID(String recvID) { this.recvID = recvID; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public void setSenderNickname(String senderNickname) { this.senderNickname = senderNickname; }
    public void setSenderFaceUrl(String senderFaceUrl) { this.senderFaceUrl = senderFaceUrl; }
    public void setSessionType(int sessionType) { this.sessionType = sessionType; }
    public int getContentType() { return contentType; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean read) { isRead = read; }
    public TextElem getTextElem() { return textElem; }
    public void setTextElem(TextElem textElem) { this.textElem = textElem; }
    public PictureElem getPictureElem() { return pictureElem; }
    public void setPictureElem(PictureElem pictureElem) { this.pictureElem = pictureElem; }
    public VideoElem getVideoElem() { return videoElem; }
    public void setVideoElem(VideoElem videoElem) { this.videoElem = videoElem; }
    public FileElem getFileElem() { return fileElem; }
    public void setFileElem(FileElem fileElem) { this.fileElem = fileElem; }
    public CustomElem getCustomElem() { return customElem; }
    public void setCustomElem(CustomElem customElem) { this.customElem = customElem; }
}
