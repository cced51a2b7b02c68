/*
 * Tests the IM log screens, using a fake SDK log written into IM's log directory before each test.
 * The list shows the file, and export zips it with a device info entry and shares it through the
 * file provider. Upload puts the zip on the stub backend and caches its link, and a cached link
 * can be sent to a friend as a message. The detail screen filters lines by keyword regardless of
 * case. await polls the main looper because export, upload and file reading finish on other
 * threads.
 */
package com.telrotro.app.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrotro.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.im.IM;
import io.openim.android.ouicore.im.ImLogUploadCache;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.Message;
import io.openim.android.ouicore.entity.LoginCertificate;
import stubs.backend.UploadRoutes;

@RunWith(RobolectricTestRunner.class)
public class ImLogViewerTest {
    private File log;

    @Before
    public void writeSdkLog() throws IOException {
        // The list row and the zip entries are expected to carry this file name.
        log = new File(IM.getLogFilePath(), "OpenIMCore.log");
        // mkdirs returns false when the directory already exists, so either outcome passes; only a
        // directory that cannot be made fails the setup.
        assertTrue(log.getParentFile().mkdirs() || log.getParentFile().isDirectory());
        try (FileWriter w = new FileWriter(log)) {
            // Two tab-separated lines; only the second is expected to match the filter.
            w.write("t1\tINFO\tlogin ok\nt2\tERROR\tsend failed\n");
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of about 10 ms each, roughly 5 s, before fail().
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail();
    }

    static RecyclerView.ViewHolder row(ImLogViewerActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvLogs);
        // Exactly one log must be listed. Row 0 is bound by hand because the list is never laid
        // out.
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        return row;
    }

    @Test
    public void sdkLogIsListedAndExportedAsZipWithDeviceInfo() throws Exception {
        ImLogViewerActivity a = Robolectric.buildActivity(ImLogViewerActivity.class).setup().get();
        RecyclerView.ViewHolder row = row(a);
        assertEquals("OpenIMCore.log", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        row.itemView.findViewById(R.id.btnExport).performClick();
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for. Robolectric removes
        // each returned start, so the loop runs until the share chooser is recorded.
        await(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        // The chooser wraps the share intent in EXTRA_INTENT, and the zip's content URI sits in
        // that inner intent's EXTRA_STREAM.
        Uri uri = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telrotro.app.fileProvider", uri.getAuthority());
        // The URI's last path segment is the zip's file name under files/im_log_export.
        File zip = new File(new File(a.getFilesDir(), "im_log_export"), uri.getLastPathSegment());
        try (ZipFile z = new ZipFile(zip)) {
            assertTrue(z.getEntry("logs/OpenIMCore.log") != null);
            assertTrue(new String(z.getInputStream(z.getEntry("device_info.txt")).readAllBytes()).contains("app=com.telrotro.app"));
        }
    }

    @Test
    public void uploadStoresTheZipOnTheBackendAndMarksTheRow() throws Exception {
        LoginCertificate cert = new LoginCertificate();
        cert.userID = "600001";
        cert.chatToken = "chat-token-600001";
        // A certificate for 600001 is set on the app before the screen starts, so the upload runs
        // as that user.
        BaseApp.inst().loginCertificate = cert;
        ImLogViewerActivity a = Robolectric.buildActivity(ImLogViewerActivity.class).setup().get();
        row(a).itemView.findViewById(R.id.btnUpload).performClick();
        await(() -> ImLogUploadCache.hasCachedLink(log));
        // The stub keeps uploads keyed by path, and the cached link's path parameter finds the
        // stored bytes.
        byte[] zip = UploadRoutes.Companion.getStored().get(Uri.parse(ImLogUploadCache.getCachedLink(log)).getQueryParameter("path"));
        // Downloading the cached link must return exactly the stored bytes.
        assertArrayEquals(zip, new URL(ImLogUploadCache.getCachedLink(log)).openStream().readAllBytes());
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // device_info.txt must come first, ahead of the log entry.
            assertEquals("device_info.txt", z.getNextEntry().getName());
            assertEquals("logs/OpenIMCore.log", z.getNextEntry().getName());
        }
        // The row is bound again after the upload, so tvMeta shows the uploaded state.
        assertTrue(((TextView) row(a).itemView.findViewById(R.id.tvMeta)).getText().toString().endsWith("uploaded"));
    }

    @Test
    public void cachedLinkIsForwardedToAPickedFriend() {
        ImServer.reset();
        IM.initSdk(RuntimeEnvironment.getApplication(), false);
        OpenIMClient.getInstance().login(null, "600001", "t");
        // The link is saved up front, so copying needs no upload first.
        ImLogUploadCache.saveLink(log, "https://127.0.0.1/f/log.zip");
        ImLogViewerActivity a = Robolectric.buildActivity(ImLogViewerActivity.class).setup().get();
        row(a).itemView.findViewById(R.id.btnCopyLink).performClick();
        // Clicking the dialog's first item is expected to send to 600002, whose conversation is
        // then read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Message sent = OpenIMClient.getInstance().messageManager.getMessages("600002", null).get(0);
        // The message is the file name, a newline, then the link.
        assertEquals("OpenIMCore.log\nhttps://127.0.0.1/f/log.zip", sent.getTextElem().getContent());
    }

    @Test
    public void detailFiltersByKeyword() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ImLogDetailActivity.class)
            .putExtra("extra_log_path", log.getAbsolutePath()).putExtra("extra_log_name", log.getName());
        ImLogDetailActivity a = Robolectric.buildActivity(ImLogDetailActivity.class, in).setup().get();
        TextView content = a.findViewById(R.id.tvContent);
        // The file is read off the main thread, so the test waits until content appears.
        await(() -> content.getText().length() > 0);
        ((TextView) a.findViewById(R.id.etSearch)).setText("FAILED");
        assertEquals("t2\tERROR\tsend failed", content.getText().toString());
        assertEquals("1 / 2 lines", ((TextView) a.findViewById(R.id.tvFilterSummary)).getText().toString());
    }
}
