// Stand-in for the audio/video calling service (a call needs a device and an RTC server): no call is placed; each
// call ends unanswered at once and is recorded through CallRecordHelper, as the calling module does on hang-up.
package io.openim.android.ouicalling;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Collections;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.entity.CallHistory;
import io.openim.android.ouicore.im.CallRecordHelper;
import io.openim.android.ouicore.services.CallingService;
import io.openim.android.sdk.models.InvitationInfo;
import io.openim.android.sdk.models.SignalingInfo;

@Route(path = "/CallingService/CallingServiceImp")
public class CallingServiceImp implements CallingService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void call(String userID, boolean video) {
        long now = System.currentTimeMillis();
        InvitationInfo invitation = new InvitationInfo();
        invitation.setInviterUserID(BaseApp.inst().loginUserId());
        invitation.setInviteeUserIDList(Collections.singletonList(userID));
        invitation.setRoomID("rtc_room_" + now);
        invitation.setInitiateTime(now);
        SignalingInfo signaling = new SignalingInfo();
        signaling.setInvitation(invitation);
        CallRecordHelper.reportCallRecord(signaling, new CallHistory(0, video ? "video" : "audio", false, 4));
    }
}
