/*
 * Builds red-packet custom messages and supplies a callback that only logs. createRedPacketMessage
 * packs the arguments into a RedPacketMsgBean and turns it into JSON with GsonHel. The SDK's
 * message manager then creates a custom message whose data is that JSON, with the two other
 * strings left empty.
 */
package io.openim.android.ouicore.im;

import io.openim.android.ouicore.entity.RedPacketMsgBean;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.openim.android.ouicore.utils.L;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.Message;

public class IMUtil {
    /** customType of a red-packet custom message. */
    public static final int RED_PACKET = 902;

    /** A custom IM message whose data is the RedPacketMsgBean JSON of a sent red packet. */
    public static Message createRedPacketMessage(String redPacketID, float allAmount, int allCount, String fromName,
                                                 int type, String greet) {
        // RED_PACKET travels inside the JSON itself rather than as an argument to
        // createCustomMessage.
        RedPacketMsgBean bean = new RedPacketMsgBean(allAmount, allCount, RED_PACKET, fromName, greet, redPacketID,
                type, 1, 1, "red");
        return OpenIMClient.getInstance().messageManager.createCustomMessage(GsonHel.toJson(bean), "", "");
    }

    /** Callback whose error is only logged. */
    public static class IMCallBack<T> implements OnBase<T> {
        @Override
        public void onError(int code, String error) {
            L.e("IMCallBack", code + " " + error);
        }

        @Override
        public void onSuccess(T data) {
        }
    }
}
