/*
 * Runs GroupQrCodeActivity for group 900001 as owner 600001. The forward test goes from the
 * title-right icon and a dialog's confirm to SelectFriendActivity, ticks a friend, sends with a
 * note and hands the picker's result back, then expects the chat with 600002 to hold an uploaded
 * picture followed by the note. The Android 9 test taps scanLayout and expects the card image
 * written only after the storage permission result, at the card view's size.
 */
package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import io.openim.android.ouicore.activity.SelectFriendActivity;
import io.openim.android.ouigroup.GroupTestLogin;
import io.openim.android.ouigroup.R;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.models.Message;

@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeActivityTest {
    /**
     * The root of the layout the activity set, the first child of the content frame.
     */
    private static ViewGroup content(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void forwardSendsTheCardImageToAPickedFriend() throws Exception {
        GroupTestLogin.as("600001");
        Application app = RuntimeEnvironment.getApplication();
        // the gallery row ImageSaver inserts first; its bytes are read back for the upload
        Uri row = Uri.parse("content://media/external/images/media/1");
        // Output and input are separate streams, so whatever is written, the upload reads back
        // exactly these three bytes.
        shadowOf(app.getContentResolver()).registerOutputStream(row, new ByteArrayOutputStream());
        shadowOf(app.getContentResolver()).registerInputStream(row, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent start = new Intent(app, GroupQrCodeActivity.class).putExtra("group_id", "900001").putExtra("group_name", "Open Tea Room");
        GroupQrCodeActivity qr = Robolectric.buildActivity(GroupQrCodeActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        qr.findViewById(R.id.titleRightIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        // The recorded intent both starts the picker and later serves as the request intent that
        // receiveResult matches to its request code.
        Intent pick = shadowOf(qr).getNextStartedActivityForResult().intent;
        SelectFriendActivity friends = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        // Views are found by position: the root's first child holds the list, whose child 1 is the
        // checkbox and whose child 0 opens the send dialog when clicked.
        ViewGroup list = (ViewGroup) content(friends).getChildAt(0);
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        list.getChildAt(0).performClick();
        ViewGroup card = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) card.getChildAt(1)).setText("join us");
        card.getChildAt(2).performClick();
        // Robolectric does not pass a picker's result back by itself, so it is delivered to the QR
        // screen by hand.
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());

        String chat = ImServer.key("600001", "600002", null);
        // Polls up to 200 times, 20 ms apart, about four seconds, because the upload and the sends
        // finish asynchronously; each pass idles the main looper so posted callbacks run.
        for (int i = 0; i < 200 && !ImServer.conversations.containsKey(chat); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Message> sent = ImServer.conversations.get(chat);
        assertTrue(sent.get(0).getPictureElem().getSourcePicture().getUrl().startsWith("upload/"));
        assertEquals("join us", sent.get(1).getTextElem().getContent());
    }

    @Test
    public void onAndroid9TheCardIsSavedOnceStorageIsGranted() throws Exception {
        GroupTestLogin.as("600001");
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // no media provider: the resolver answers an insert with a row of its own, as Android 9's does for a file path
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        Intent start = new Intent(app, GroupQrCodeActivity.class).putExtra("group_id", "900001").putExtra("group_name", "Open Tea Room");
        GroupQrCodeActivity qr = Robolectric.buildActivity(GroupQrCodeActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // SDK_INT is 28 only around the click and the permission result and is restored in
        // finally, so other tests keep the real value.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            qr.findViewById(R.id.scanLayout).performClick();
            assertEquals(0, saved.size()); // the save waits for the permission it asked for
            // Granted before the callback runs, so a permission check inside
            // onRequestPermissionsResult finds it granted.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            qr.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        View card = qr.findViewById(R.id.shadowLayout);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(saved.toByteArray()));
        // Comparing one WxH string reports both sizes in a single failure; the decoded image must
        // match the card view's laid-out size.
        assertEquals(card.getWidth() + "x" + card.getHeight(), image.getWidth() + "x" + image.getHeight());
    }
}
