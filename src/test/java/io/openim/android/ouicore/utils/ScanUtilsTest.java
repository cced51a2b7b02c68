/*
 * Passes scanned strings to ScanUtils.handleScanResult and checks the outcome through its callback
 * and the next started screen. A group code opens the group detail with its id and dismisses the
 * scan view. Text that only looks like a web address goes to showOtherContent. A qrcode link on
 * the app's auth URL is resolved through the backend into a user's detail screen.
 */
package io.openim.android.ouicore.utils;

import static com.telrotro.app.AppStartTestKt.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.telrotro.app.SplashActivity;
import com.telrotro.app.ui.contact.PersonDetailActivity;
import io.openim.android.ouigroup.ui.GroupDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanUtilsTest {
    @Test
    public void groupCodeOpensTheGroupDetail() throws Exception {
        ShadowLooper.idleMainLooper(); // the app start posts ARouter.init
        StringBuilder calls = new StringBuilder();
        // Each callback appends its own name, so calls records which ones ran and in what order.
        ScanUtils.IHandleScanResult callback = new ScanUtils.IHandleScanResult() {
            public void dismissView() { calls.append("dismiss"); }
            public void showOtherContent(String content) { calls.append("other"); }
            public void showWebView(String webUrl) { calls.append("web"); }
        };
        // With a null activity, the started intent is read from the application's shadow.
        ScanUtils.getInstance().handleScanResult(null, "group:900001", callback);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The group id after the colon is passed on in the group_id extra.
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900001", next.getStringExtra("group_id"));
        assertEquals("dismiss", calls.toString());
        // Cleared so the next check sees only the calls made for the second scan.
        calls.setLength(0);
        ScanUtils.getInstance().handleScanResult(null, "WWW: visit our shop", callback); // no URL after all
        assertEquals("other", calls.toString());

        // A link on the app's host under qrcode/ asks the backend for the code it stands for: here a user's.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This first call takes whatever the splash screen opens on its own, so the later call
        // returns only the screen opened by the scan.
        nextScreen(20);
        ScanUtils.getInstance().handleScanResult(splash, AppEndpoints.getAppAuthUrl() + "qrcode/u600002", callback);
        assertEquals(PersonDetailActivity.class.getName(), nextScreen(20));
    }
}
