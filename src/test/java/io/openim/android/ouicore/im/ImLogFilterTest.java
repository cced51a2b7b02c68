/*
 * Checks ImLogFilter on a small tab-separated log: level and keyword filtering, the line counts it
 * reports, and the spans highlightKeyword adds.
 */
package io.openim.android.ouicore.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLogFilterTest {
    /**
     * The leading truncation notice is kept at every level, and neither it nor the blank line is
     * counted, so the total is 3.
     */
    private static final String LOG = "... (truncated)\n"
            + "t1\tERROR\tupload failed\n"
            + "t2\tWARN\tslow ERROR path\n"
            + "\n"
            + "t3\tINFO\tupload ok\n";

    @Test
    public void levelKeepsOnlyItsOwnTagAndTheNotice() {
        ImLogFilter.Result r = ImLogFilter.filter(LOG, ImLogFilter.Level.ERROR, null);
        // The WARN line contains ERROR in its message yet is dropped, so the level is matched
        // against the tag field, not the whole line.
        assertEquals("... (truncated)\nt1\tERROR\tupload failed", r.text);
        assertEquals(3, r.totalLines);
        assertEquals(1, r.matchedLines);
    }

    @Test
    public void keywordIsCaseInsensitiveAndCombinesWithLevel() {
        // The keyword is trimmed and matched without regard to case, so both upload lines match.
        assertEquals(2, ImLogFilter.filter(LOG, ImLogFilter.Level.ALL, " UPLOAD ").matchedLines);
        // Level and keyword must both hold: the WARN line has no upload in it.
        assertEquals(0, ImLogFilter.filter(LOG, ImLogFilter.Level.WARN, "upload").matchedLines);
    }

    @Test
    public void highlightMarksEachNonOverlappingHit() {
        Spanned s = (Spanned) ImLogFilter.highlightKeyword("aaa Aa", "aa", 0xFFFFFF00);
        BackgroundColorSpan[] spans = s.getSpans(0, s.length(), BackgroundColorSpan.class);
        assertEquals(2, spans.length);
        // In "aaa Aa" the first hit covers 0 to 2 and the search resumes after it. The overlapping
        // hit at 1 is skipped, and the second span starts at 4, on "Aa".
        assertEquals(4, s.getSpanStart(spans[1]));
    }
}
