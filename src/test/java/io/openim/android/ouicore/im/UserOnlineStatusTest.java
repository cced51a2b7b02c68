package io.openim.android.ouicore.im;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;

import com.hjq.shape.view.ShapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class UserOnlineStatusTest {
    @Before
    public void setUp() {
        ImServer.reset();
        IM.initSdk(BaseApp.inst(), true);
        OpenIMClient.getInstance().login(null, "600001", "token");
    }

    @Test
    public void serverStatusPushReachesTheAvatarDot() {
        ShapeView dot = new ShapeView(BaseApp.inst());
        UserOnlineStatusManager m = UserOnlineStatusManager.getInstance();
        m.addListener((id, status) -> UserOnlineStatusUi.bindAvatarOnlineDot(dot, id));
        m.setChatScopeUser("600002");
        ImServer.setUserStatus("600002", UserOnlineStatusManager.STATUS_ONLINE);
        assertEquals(0xFF00BF32, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
        ImServer.setUserStatus("600002", UserOnlineStatusManager.STATUS_OFFLINE);
        assertEquals(0xFFCAC9C9, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
    }
}
