/*
 * Checks three things about SystemDownloadUtil.download: it shows a toast, it queues a request
 * with the given title in the platform DownloadManager, and it runs its callback once. The
 * callback must run only for the completion broadcast whose id matches the queued download.
 */
package com.telrotro.shybase.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SystemDownloadUtilTest {
    @Test
    fun downloadIsQueuedAndItsCompletionRunsTheCallback() {
        val app = BaseApp.inst()
        var done = 0
        SystemDownloadUtil.download(app, "https://127.0.0.1:9/files/a.pdf", "a.pdf") { done++ }
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The query has no filter, so the first row is the only queued download, and its id is the
        // one the completion must carry.
        val id = dm.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        assertEquals("a.pdf", shadowOf(shadowOf(dm).getRequest(id)).title)
        // A completion for another id, here id + 1, comes first and must not run the callback.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1))
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Broadcasts are delivered on the main looper, so it is drained before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, done)
    }
}
