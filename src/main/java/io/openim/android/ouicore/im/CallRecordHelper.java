/*
 * Turns call results into call-record payloads, sends them as custom messages of customType 901,
 * and parses such messages back for display. Both the outgoing path (reportCallRecord →
 * fromCallHistory → resolveState/buildMsg) and the incoming path (parse → parse901 or parseLegacy)
 * build the same CallRecordPayload, keyed by a room id from buildRecordRoomId. A process-wide set
 * of sent room ids makes reportCallRecord send at most once per key until clearReportedKeys is
 * called. Failed sends fall back to inserting the record only into local storage.
 */
package io.openim.android.ouicore.im;

import android.text.TextUtils;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.entity.CallHistory;
import io.openim.android.ouicore.entity.CallRecordPayload;
import io.openim.android.ouicore.logs.CallSessionLog;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.openim.android.ouicore.utils.Constants;
import io.openim.android.ouicore.utils.L;
import io.openim.android.ouicore.utils.Obs;
import io.openim.android.ouicore.utils.TimeUtil;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.SignalingInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Unified 901 call-record parsing and reporting.
 */
public final class CallRecordHelper {
    /**
     * State strings stored in CallRecordPayload.state and written into the 901 JSON; buildMsg and
     * isConnected compare against these exact values.
     */
    public static final String STATE_HANGUP = "hangup";
    public static final String STATE_CANCEL = "cancel";
    public static final String STATE_REJECT = "reject";
    public static final String STATE_TIMEOUT = "timeout";
    public static final String STATE_NO_ANSWER = "no_answer";

    /**
     * Room ids already reported; synchronized so the check-and-insert done by add() in
     * reportCallRecord is atomic when calls end on different threads.
     */
    private static final Set<String> REPORTED_KEYS = Collections.synchronizedSet(new HashSet<>());

    private CallRecordHelper() {
    }

    /**
     * Lets the same room id be reported again; until this runs, a repeated reportCallRecord for a
     * room is skipped.
     */
    public static void clearReportedKeys() {
        REPORTED_KEYS.clear();
    }

    /**
     * Builds a direction-independent one-to-one id: the two user ids are put in string order, so
     * inviter "b" with invitee "a" and inviter "a" with invitee "b" both give "1:a:b". Only the
     * first invitee is used.
     */
    public static String buildSignalingRoomId(SignalingInfo signalingInfo) {
        if (signalingInfo == null || signalingInfo.getInvitation() == null) {
            return "";
        }
        String inviter = signalingInfo.getInvitation().getInviterUserID();
        String invitee = signalingInfo.getInvitation().getInviteeUserIDList().get(0);
        // Equal ids also swap here, which leaves the result unchanged.
        if (inviter.compareTo(invitee) >= 0) {
            String tmp = inviter;
            inviter = invitee;
            invitee = tmp;
        }
        return "1:" + inviter + ":" + invitee;
    }

    /**
     * Returns the invitation's roomID if it already has the "rtc_room_" prefix; otherwise derives
     * one from the initiate time, so both parties compute the same id.
     */
    public static String buildRecordRoomId(SignalingInfo signalingInfo) {
        if (signalingInfo == null || signalingInfo.getInvitation() == null) {
            return "";
        }
        String roomID = signalingInfo.getInvitation().getRoomID();
        if (!TextUtils.isEmpty(roomID) && roomID.startsWith("rtc_room_")) {
            return roomID;
        }
        long initiateTime = signalingInfo.getInvitation().getInitiateTime();
        // Values above 10^12 are read as milliseconds and cut to seconds, e.g. 1234567890123 →
        // "rtc_room_1234567890"; a seconds value is used as is.
        if (initiateTime > 1000000000000L) {
            initiateTime = initiateTime / 1000;
        }
        return "rtc_room_" + initiateTime;
    }

    /**
     * The dedupe key is the record room id, so one report per room until clearReportedKeys.
     */
    public static String buildReportKey(SignalingInfo signalingInfo) {
        return buildRecordRoomId(signalingInfo);
    }

    /**
     * Maps CallHistory results to a state: any success is hangup; failedState 1 cancel, 2 and 3
     * reject, 4 timeout, 0 and any other value no_answer.
     */
    public static String resolveState(boolean success, int failedState) {
        if (success) return STATE_HANGUP;
        switch (failedState) {
            case 1:
                return STATE_CANCEL;
            case 2:
            case 3:
                return STATE_REJECT;
            case 4:
                return STATE_TIMEOUT;
            case 0:
            default:
                return STATE_NO_ANSWER;
        }
    }

    /**
     * Builds the localized line shown for a record; only hangup includes a duration, and any
     * unrecognized state falls through to the no-response text.
     */
    public static String buildMsg(String state, long durationSec) {
        if (STATE_HANGUP.equals(state)) {
            return BaseApp.inst().getString(R.string.call_record_duration_fmt, formatDuration(durationSec));
        }
        if (STATE_CANCEL.equals(state)) {
            return BaseApp.inst().getString(R.string.cancelled);
        }
        if (STATE_REJECT.equals(state)) {
            return BaseApp.inst().getString(R.string.ot_refuses);
        }
        if (STATE_TIMEOUT.equals(state)) {
            return BaseApp.inst().getString(R.string.call_record_timeout);
        }
        return BaseApp.inst().getString(R.string.call_record_no_response);
    }

    public static String formatDuration(long durationSec) {
        // Negative durations are clamped to zero before formatting as mm:ss.
        return TimeUtil.secondsToMmSs(Math.max(0, durationSec));
    }

    public static CallRecordPayload fromCallHistory(SignalingInfo signalingInfo, CallHistory history) {
        CallRecordPayload payload = new CallRecordPayload();
        payload.roomID = buildRecordRoomId(signalingInfo);
        // CallHistory duration is in milliseconds; integer division truncates, e.g. 65500 → 65
        // seconds.
        payload.duration = Math.max(0, history.getDuration() / 1000);
        payload.type = history.getType();
        payload.state = resolveState(history.isSuccess(), history.getFailedState());
        // msg is built after state and duration are set, since it depends on both.
        payload.msg = buildMsg(payload.state, payload.duration);
        return payload;
    }

    /**
     * Returns null for empty text, malformed JSON, or any customType other than 901 or
     * LOCAL_CALL_HISTORY; parse errors are logged, not thrown.
     */
    public static CallRecordPayload parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Integer.MIN_VALUE marks a missing customType so it matches neither branch.
            int customType = json.optInt("customType", Integer.MIN_VALUE);
            if (customType == 901) {
                return parse901(json);
            }
            if (customType == Constants.MsgType.LOCAL_CALL_HISTORY) {
                return parseLegacy(json);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        return null;
    }

    private static CallRecordPayload parse901(JSONObject json) {
        // Accepts both the wrapped form {"customType":901,"data":{…}} and a flat object with the
        // fields at top level.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        CallRecordPayload payload = new CallRecordPayload();
        payload.duration = parseDurationSeconds(data);
        payload.state = parseStateString(data);
        payload.type = data.optString("type", "audio");
        payload.msg = data.optString("msg", "");
        payload.roomID = data.optString("roomID", "");
        // A msg carried in the JSON wins; only an empty one is rebuilt locally.
        if (TextUtils.isEmpty(payload.msg)) {
            payload.msg = buildMsg(payload.state, payload.duration);
        }
        return payload;
    }

    /**
     * Durations longer than one day are taken to be in milliseconds.
     */
    private static long parseDurationSeconds(JSONObject data) {
        // A value of 86400 stays as seconds, while 90000 becomes 90.
        long duration = data.optLong("duration", 0);
        if (duration > 86400) {
            return duration / 1000;
        }
        return duration;
    }

    /**
     * Accepts state as a non-empty string (used verbatim, even if not one of the constants) or as
     * a number; anything else becomes no_answer.
     */
    private static String parseStateString(JSONObject data) {
        Object stateObj = data.opt("state");
        if (stateObj instanceof String && !TextUtils.isEmpty((String) stateObj)) {
            return (String) stateObj;
        }
        if (stateObj instanceof Number) {
            return mapLegacyIntState(((Number) stateObj).intValue());
        }
        return STATE_NO_ANSWER;
    }

    /**
     * This numeric mapping differs from resolveState: 0 here means hangup and 3 falls to
     * no_answer.
     */
    private static String mapLegacyIntState(int state) {
        switch (state) {
            case 0:
                return STATE_HANGUP;
            case 1:
                return STATE_CANCEL;
            case 2:
                return STATE_REJECT;
            case 4:
                return STATE_TIMEOUT;
            default:
                return STATE_NO_ANSWER;
        }
    }

    /**
     * Legacy records carry success/failedState instead of a state, so they go through
     * resolveState; unlike parse901 there is no top-level fallback, and a missing data object
     * yields null.
     */
    private static CallRecordPayload parseLegacy(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) return null;
        CallRecordPayload payload = new CallRecordPayload();
        long duration = data.optLong("duration", 0);
        payload.duration = duration > 86400 ? duration / 1000 : duration;
        payload.type = data.optString("type", "audio");
        payload.state = resolveState(data.optBoolean("success", false), data.optInt("failedState", 0));
        payload.msg = buildMsg(payload.state, payload.duration);
        return payload;
    }

    /**
     * Prefers the stored msg and rebuilds from state and duration only when it is empty; null
     * gives an empty string.
     */
    public static String displayText(CallRecordPayload payload) {
        if (payload == null) return "";
        if (!TextUtils.isEmpty(payload.msg)) return payload.msg;
        return buildMsg(payload.state, payload.duration);
    }

    public static boolean isConnected(CallRecordPayload payload) {
        return payload != null && STATE_HANGUP.equals(payload.state);
    }

    /**
     * Only the inviter reports, so a call produces one record rather than one per side.
     */
    public static void reportCallRecord(SignalingInfo signalingParam, CallHistory callHistory) {
        if (signalingParam == null || signalingParam.getInvitation() == null || callHistory == null) {
            return;
        }
        String myUid = BaseApp.inst().loginUserId();
        String inviterUid = signalingParam.getInvitation().getInviterUserID();
        if (!TextUtils.equals(myUid, inviterUid)) {
            CallSessionLog.d("reportCallRecord skip: not inviter myUid=" + myUid);
            return;
        }
        String reportKey = buildReportKey(signalingParam);
        // add() returns false when the key is present, so the check and the marking happen in one
        // step; the key stays marked even if the send then fails.
        if (TextUtils.isEmpty(reportKey) || !REPORTED_KEYS.add(reportKey)) {
            CallSessionLog.d("reportCallRecord skip: duplicate key=" + reportKey);
            return;
        }

        CallRecordPayload payload = fromCallHistory(signalingParam, callHistory);
        final String inviteeUid = signalingParam.getInvitation().getInviteeUserIDList().get(0);
        Map<String, Object> data = new HashMap<>();
        data.put("duration", payload.duration);
        data.put("state", payload.state);
        data.put("type", payload.type);
        data.put("msg", payload.msg);
        data.put("roomID", payload.roomID);
        Map<String, Object> send = new HashMap<>();
        send.put("customType", 901);
        send.put("data", data);

        String message = GsonHel.toJson(send);
        // The JSON is sent as a custom message's data with empty description and extension; it is
        // marked read for the sender.
        Message recordMessage = OpenIMClient.getInstance().messageManager.createCustomMessage(message, "", "");
        recordMessage.setRead(true);
        OfflinePushInfo offlinePushInfo = new OfflinePushInfo();
        // Push info is set with an empty title and description.
        offlinePushInfo.setTitle("");
        offlinePushInfo.setDesc("");
        CallSessionLog.w("reportCallRecord send 901 roomID=" + payload.roomID + " state=" + payload.state
                + " durationSec=" + payload.duration);
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(new OnMsgSendCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                CallSessionLog.e("reportCallRecord send failed code=" + errCode + " " + errMsg, null);
                // On failure the record is written only to local storage, with the invitee as
                // receiver and the inviter as sender.
                insertLocalFallback(recordMessage, inviteeUid, inviterUid);
            }

            @Override
            public void onSuccess(Message message) {
                CallSessionLog.w("reportCallRecord send success clientMsgId=" + message.getClientMsgID());
                // Raises a new-message notification with code 10008 through Obs.
                Obs.newMessage(10008);
            }
        }, recordMessage, inviteeUid, null, offlinePushInfo, false);
    }

    /**
     * Stores the unsent message locally and, on success, raises the same Obs notification as a
     * successful send.
     */
    private static void insertLocalFallback(Message message, String receiverUserId, String senderUserId) {
        OpenIMClient.getInstance().messageManager.insertSingleMessageToLocalStorage(
                new IMUtil.IMCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Obs.newMessage(10008);
                    }
                },
                message,
                receiverUserId,
                senderUserId);
    }
}
