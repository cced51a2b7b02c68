/*
 * Filters log text already held in memory line by line by severity token and case-insensitive
 * keyword, and reports how many lines were counted and how many matched. The truncation header
 * that ImLogExporter.readLogText prepends is always kept and never counted. A separate helper
 * builds a Spannable with every keyword occurrence given a background colour, for the view that
 * shows the filtered text.
 */
package io.openim.android.ouicore.im;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 日志查看器：按级别与关键词过滤内存中的日志文本（仅作用于已读入内存的行）。
 */
public final class ImLogFilter {
    /**
     * Each level other than ALL matches only its own token, so WARN shows WARN lines without ERROR
     * lines, despite the minLevel variable name.
     */
    public enum Level {
        ALL, ERROR, WARN, INFO
    }

    public static final class Result {
        public final String text;
        public final int totalLines;
        public final int matchedLines;

        Result(String text, int totalLines, int matchedLines) {
            this.text = text;
            this.totalLines = totalLines;
            this.matchedLines = matchedLines;
        }
    }

    /**
     * Levels are recognized only as tab-delimited fields, the layout UploadFailureLogger and
     * ImageLoadFailureLogger write as "timestamp\tERROR\t...".
     */
    private static final Pattern LEVEL_ERROR = Pattern.compile("\tERROR\t");
    private static final Pattern LEVEL_WARN = Pattern.compile("\tWARN\t");
    private static final Pattern LEVEL_INFO = Pattern.compile("\tINFO\t");

    private ImLogFilter() {
    }

    public static Result filter(@Nullable String sourceText,
                                @Nullable Level level,
                                @Nullable String keyword) {
        if (sourceText == null || sourceText.isEmpty()) {
            return new Result("", 0, 0);
        }
        Level minLevel = level == null ? Level.ALL : level;
        String kw = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        boolean hasKeyword = !kw.isEmpty();

        StringBuilder out = new StringBuilder();
        int totalLines = 0;
        int matchedLines = 0;
        // The -1 limit keeps trailing empty strings; the empty-line check below then drops them
        // without counting them.
        String[] lines = sourceText.split("\n", -1);
        for (String line : lines) {
            // The truncation header bypasses both filters so the user still sees that only the
            // tail was loaded.
            if (isTruncateHeader(line)) {
                out.append(line).append('\n');
                continue;
            }
            if (line.isEmpty()) {
                continue;
            }
            totalLines++;
            if (!matchesLevel(line, minLevel)) {
                continue;
            }
            // Keyword and line are both lowercased with Locale.ROOT, so "Timeout" matches
            // "TIMEOUT" whatever the device locale.
            if (hasKeyword && !line.toLowerCase(Locale.ROOT).contains(kw)) {
                continue;
            }
            matchedLines++;
            out.append(line).append('\n');
        }
        // Trimming drops the final newline appended after the last kept line.
        String filtered = out.toString().trim();
        return new Result(filtered, totalLines, matchedLines);
    }

    /** 将关键词在展示文本中高亮（大小写不敏感） */
    public static CharSequence highlightKeyword(@Nullable String text,
                                                @Nullable String keyword,
                                                int highlightColor) {
        if (text == null || text.isEmpty()) return "";
        if (keyword == null || keyword.trim().isEmpty()) return text;
        String kw = keyword.trim();
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKw = kw.toLowerCase(Locale.ROOT);
        if (lowerKw.isEmpty()) return text;

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int fromIndex = 0;
        // Each search resumes after the previous match, so highlights never overlap: "aa" in "aaa"
        // marks only the first two characters.
        while (fromIndex <= lowerText.length() - lowerKw.length()) {
            int idx = lowerText.indexOf(lowerKw, fromIndex);
            if (idx < 0) break;
            builder.setSpan(new BackgroundColorSpan(highlightColor),
                    idx, idx + lowerKw.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromIndex = idx + lowerKw.length();
        }
        return builder;
    }

    private static boolean isTruncateHeader(String line) {
        return line.startsWith("... (");
    }

    private static boolean matchesLevel(String line, Level minLevel) {
        if (minLevel == Level.ALL) return true;
        if (minLevel == Level.ERROR) {
            return LEVEL_ERROR.matcher(line).find();
        }
        if (minLevel == Level.WARN) {
            return LEVEL_WARN.matcher(line).find();
        }
        // Only INFO reaches this point, because ALL, ERROR and WARN return earlier.
        return LEVEL_INFO.matcher(line).find();
    }
}
