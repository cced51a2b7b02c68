/*
 * Holds one conversation's message list in a State and keeps it in step with the IM SDK. init
 * picks single or group mode and loads the stored messages. Placeholder video and file rows appear
 * at once, and upload progress and cancel actions are tracked per clientMsgID. sendMsg replaces a
 * row when the SDK answers. Every change edits the list inside messages and then calls
 * State.update so observers redraw. put is the single place rows are added or replaced, so call
 * init first, because userID and groupID go straight to the SDK.
 */
package io.openim.android.ouiconversation.vm;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.openim.android.ouicore.base.vm.State;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.manager.MessageManager;
import io.openim.android.sdk.models.FileElem;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.VideoElem;

/** One conversation (single chat with userID, or group groupID): its messages, uploads in progress and sending. */
public class ChatVM extends ViewModel {
    public boolean isSingleChat;
    public String userID, groupID;
    /**
     * This list is changed in place; observers learn of changes only through update.
     */
    public final State<List<Message>> messages = new State<>(new ArrayList<>());
    /** Upload percent and cancel action of the rows still uploading, by clientMsgID. */
    public final Map<String, Integer> uploadProgress = new HashMap<>();
    /**
     * Kept private so the UI asks through canCancel. An entry lives from registration until
     * cancelUpload or clearUploadCancelAction removes it.
     */
    private final Map<String, Runnable> cancelActions = new HashMap<>();

    public void init(String userID, String groupID) {
        // A non-empty groupID makes this a group chat. Only one of userID and groupID is kept; the
        // other is null for the SDK calls.
        isSingleChat = TextUtils.isEmpty(groupID);
        this.userID = isSingleChat ? userID : null;
        this.groupID = isSingleChat ? null : groupID;
        loadMessages();
    }

    private static MessageManager mm() {
        return OpenIMClient.getInstance().messageManager;
    }

    /** The stored conversation, plus the local rows (placeholders, failed sends) it does not hold. */
    public void loadMessages() {
        // Stored messages come first. Local rows whose id the store lacks are appended after them,
        // so a placeholder still uploading stays visible at the end after a reload.
        List<Message> list = mm().getMessages(userID, groupID);
        Set<String> ids = new HashSet<>();
        for (Message m : list) ids.add(m.getClientMsgID());
        for (Message m : messages.getValue()) if (!ids.contains(m.getClientMsgID())) list.add(m);
        // The whole list object is swapped, so later put calls edit this new list.
        messages.setValue(list);
    }

    /** A sending video row shown at once; the upload fills in its URLs. */
    public Message createPlaceholderVideoMessage(String videoPath, String snapshotPath, long durationSec,
                                                 int snapshotW, int snapshotH) {
        VideoElem elem = new VideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(snapshotPath);
        elem.setDuration(durationSec);
        elem.setSnapshotWidth(snapshotW);
        elem.setSnapshotHeight(snapshotH);
        // File.length returns 0 for a missing path, so the size becomes 0 rather than an error.
        elem.setVideoSize(new File(videoPath).length());
        // put shows the row right away. A later sendMsg with the same clientMsgID takes its place.
        return put(mm().createVideoMessageByURL(elem));
    }

    public Message createPlaceholderFileMessage(String path, String fileName) {
        FileElem elem = new FileElem();
        elem.setFilePath(path);
        elem.setFileName(fileName);
        elem.setFileSize(new File(path).length());
        return put(mm().createFileMessageByURL(elem));
    }

    public void updateUploadProgress(Message msg, int percent) {
        // Overwrites the earlier percent for this row.
        uploadProgress.put(msg.getClientMsgID(), percent);
        messages.update();
    }

    public void registerUploadCancelAction(Message msg, Runnable action) {
        cancelActions.put(msg.getClientMsgID(), action);
        // Redraws so the row can show its cancel control.
        messages.update();
    }

    public void clearUploadCancelAction(Message msg) {
        // No redraw here; the row loses its control at the next update.
        cancelActions.remove(msg.getClientMsgID());
    }

    public boolean canCancel(Message msg) {
        return cancelActions.containsKey(msg.getClientMsgID());
    }

    /** The row's cancel control: stops its upload and marks it failed. */
    public void cancelUpload(Message msg) {
        // remove makes a second cancel do nothing, since the action is already gone.
        Runnable action = cancelActions.remove(msg.getClientMsgID());
        if (action == null) return;
        action.run();
        uploadProgress.remove(msg.getClientMsgID());
        // Status 3 is the same value onError sets.
        msg.setStatus(3);
        messages.update();
    }

    /** Sends msg to this conversation; it takes the place of a row with the same clientMsgID. */
    public void sendMsg(Message msg) {
        // The row appears, or is replaced, before the SDK answers.
        put(msg);
        mm().sendMessageNotOss(new OnMsgSendCallback() {
            @Override
            public void onError(int code, String error) {
                // Changes the caller's message object, which is the object put stored in the list,
                // so the row itself changes.
                msg.setStatus(3);
                uploadProgress.remove(msg.getClientMsgID());
                // update posts instead of setting when the callback runs off the main thread.
                messages.update();
            }

            @Override
            public void onSuccess(Message message) {
                uploadProgress.remove(message.getClientMsgID());
                // The SDK's message replaces the local row that has the same clientMsgID.
                put(message);
            }
        }, msg, userID, groupID, new OfflinePushInfo());
    }

    private Message put(Message msg) {
        List<Message> list = messages.getValue();
        // Linear search by clientMsgID. For example, with ids [a, b], message b replaces index 1
        // and message c is appended at index 2.
        int i = 0;
        while (i < list.size() && !list.get(i).getClientMsgID().equals(msg.getClientMsgID())) i++;
        if (i < list.size()) list.set(i, msg);
        else list.add(msg);
        // Redraws after the in-place edit.
        messages.update();
        return msg;
    }
}
