package io.openim.android.ouicore.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.openim.android.ouigroup.ui.GroupDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanUtilsTest {
    @Test
    public void groupCodeOpensTheGroupDetail() throws Exception {
        ShadowLooper.idleMainLooper(); // the app start posts ARouter.init
        StringBuilder calls = new StringBuilder();
        ScanUtils.getInstance().handleScanResult(null, "group:900001", new ScanUtils.IHandleScanResult() {
            public void dismissView() { calls.append("dismiss"); }
            public void showOtherContent(String content) { calls.append("other"); }
            public void showWebView(String webUrl) { calls.append("web"); }
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900001", next.getStringExtra("group_id"));
        assertEquals("dismiss", calls.toString());
    }
}
