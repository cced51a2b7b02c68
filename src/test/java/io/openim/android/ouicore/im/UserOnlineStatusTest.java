/*
 * Shows that a status change pushed by the IM server reaches the online dot of an AvatarImage. The
 * SDK is reset, initialised and logged in, the peer is put in the manager's chat scope, and the
 * avatar is loaded for that user. The dot's background colour is read only after draining the main
 * looper, so any posted update has been applied. It must move between the offline and online
 * colours as the server status changes.
 */
package io.openim.android.ouicore.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.widget.AvatarImage;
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

    private static int dotColor(View dot) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dot's background is a GradientDrawable, and the default colour of its colour state
        // list is the dot colour.
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void serverStatusPushReachesTheAvatarDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarImage avatar = new AvatarImage(activity);
        activity.setContentView(avatar);
        UserOnlineStatusManager.getInstance().setChatScopeUser("600002");
        avatar.load(null, true, "Bob", false, "600002");
        // The dot is the avatar's third child.
        View dot = avatar.getChildAt(2);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Before any push the dot is already visible, in the same colour it returns to when the
        // user goes offline.
        assertEquals(0xFFCAC9C9, dotColor(dot));
        ImServer.setUserStatus("600002", UserOnlineStatusManager.STATUS_ONLINE);
        assertEquals(0xFF00BF32, dotColor(dot));
        ImServer.setUserStatus("600002", UserOnlineStatusManager.STATUS_OFFLINE);
        assertEquals(0xFFCAC9C9, dotColor(dot));
    }
}
