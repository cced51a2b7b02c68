/*
 * Callback that hands back a Uri when an operation succeeds; it has no failure method.
 */
package io.openim.android.ouicore.utils;

import android.net.Uri;

public interface OnResult {
    void suc(Uri uri);
}
