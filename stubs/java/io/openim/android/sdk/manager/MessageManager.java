// Stand-in of the OpenIM client SDK (in-memory, no network): message creation, sending and the stored conversations.
package io.openim.android.sdk.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.*;

public class MessageManager {
    public Message createTextMessage(String text) {
        TextElem elem = new TextElem();
        elem.setContent(text);
        Message m = create(101);
        m.setTextElem(elem);
        return m;
    }

    public Message createImageMessageByURL(String sourcePath, PictureInfo source, PictureInfo big, PictureInfo snapshot) {
        if (source == null) return null;
        PictureElem elem = new PictureElem();
        elem.setSourcePath(sourcePath);
        elem.setSourcePicture(source);
        elem.setBigPicture(big);
        elem.setSnapshotPicture(snapshot);
        Message m = create(102);
        m.setPictureElem(elem);
        return m;
    }

    public Message createVideoMessageByURL(VideoElem elem) {
        if (elem == null) return null;
        Message m = create(104);
        m.setVideoElem(elem);
        return m;
    }

    public Message createFileMessageByURL(FileElem elem) {
        if (elem == null) return null;
        Message m = create(105);
        m.setFileElem(elem);
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        CustomElem elem = new CustomElem();
        elem.setData(data);
        elem.setExtension(extension);
        elem.setDescription(description);
        Message m = create(110);
        m.setCustomElem(elem);
        return m;
    }

    private static Message create(int contentType) {
        Message m = new Message();
        m.setClientMsgID(UUID.randomUUID().toString());
        m.setContentType(contentType);
        m.setStatus(1);
        m.setCreateTime(System.currentTimeMillis());
        String self = OpenIMClient.getInstance().getLoginUserID();
        if (self != null && ImServer.users.containsKey(self)) {
            m.setSendID(self);
            m.setSenderNickname(ImServer.users.get(self).getNickname());
            m.setSenderFaceUrl(ImServer.users.get(self).getFaceURL());
        }
        return m;
    }

    /**
     * The offline push info is ignored and nothing is uploaded, so this behaves exactly like
     * sendMessageNotOss, unlike the SDK, whose sendMessage first uploads local media files to
     * object storage.
     */
    public void sendMessage(OnMsgSendCallback callback, Message msg, String recvID, String groupID, OfflinePushInfo push) {
        send(callback, msg, recvID, groupID, false);
    }

    public void sendMessageNotOss(OnMsgSendCallback callback, Message msg, String recvID, String groupID, OfflinePushInfo push) {
        send(callback, msg, recvID, groupID, false);
    }

    /** An online-only message is handed over but not kept in the conversation. */
    public void sendMessageNotOss(OnMsgSendCallback callback, Message msg, String recvID, String groupID,
                                  OfflinePushInfo push, boolean isOnlineOnly) {
        send(callback, msg, recvID, groupID, isOnlineOnly);
    }

    /** To a known user (recvID) or to a group the sender belongs to (groupID). */
    private static void send(OnMsgSendCallback callback, Message msg, String recvID, String groupID, boolean onlineOnly) {
        ImServer.call(new OnBase<Message>() {
            @Override
            public void onError(int code, String error) {
                if (msg != null) msg.setStatus(3);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess(Message data) {
                // Progress is reported once, at 100, because this stub uploads nothing, unlike the
                // SDK, which reports upload progress in steps.
                callback.onProgress(100);
                callback.onSuccess(data);
            }
        }, () -> {
            String self = ImServer.self();
            if (msg == null) throw ImServer.fail(ImServer.BAD_ARGS, "message is null");
            if (ImServer.empty(groupID)) {
                ImServer.user(recvID);
            } else if (!ImServer.membersOf(groupID).containsKey(self)) {
                throw ImServer.fail(ImServer.NO_PERMISSION, "not in group " + groupID);
            }
            msg.setSendID(self);
            msg.setRecvID(recvID);
            msg.setGroupID(groupID);
            msg.setSessionType(ImServer.empty(groupID) ? 1 : 3);
            msg.setServerMsgID(UUID.randomUUID().toString());
            msg.setSendTime(System.currentTimeMillis());
            msg.setStatus(2);
            if (!onlineOnly) ImServer.store(ImServer.key(self, recvID, groupID), msg);
            return msg;
        });
    }

    public void insertSingleMessageToLocalStorage(OnBase<String> callback, Message msg, String recvID, String sendID) {
        ImServer.call(callback, () -> {
            ImServer.self();
            msg.setRecvID(recvID);
            msg.setSendID(sendID);
            msg.setSessionType(1);
            ImServer.store(ImServer.key(sendID, recvID, null), msg);
            return msg.getClientMsgID();
        });
    }

    /** Messages of the logged-in user's chat with userID, or of group groupID, oldest first. */
    public List<Message> getMessages(String userID, String groupID) {
        List<Message> list = ImServer.conversations.get(ImServer.key(ImServer.self(), userID, groupID));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
