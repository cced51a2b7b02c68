/*
 * Checks FileUploadView under Robolectric: the path given to setRes picks the icon by file type,
 * compared through the resource id Robolectric records for the drawable, and a click starts an
 * ACTION_VIEW activity for the file with its MIME type and a content URI.
 */
package io.openim.android.ouicore.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import io.openim.android.ouicore.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadViewTest {
    @Test
    public void iconFollowsTheFileTypeAndAClickOpensTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getCacheDir(), "report.pdf");
        // Only the clicked pdf exists on disk; the docx path is never created.
        pdf.createNewFile();
        FileUploadView v = new FileUploadView(app);
        v.setRes("/sdcard/notes.docx");
        // The same ImageView is read again after the second setRes, so setRes must update it in
        // place.
        ImageView icon = (ImageView) v.getChildAt(0);
        assertEquals(80, icon.getLayoutParams().width); // the icon's own size, centred
        assertEquals(R.drawable.ic_file_word, shadowOf(icon.getDrawable()).getCreatedFromResId());
        v.setRes(pdf.getPath());
        assertEquals(R.drawable.ic_file_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        v.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());
    }
}
