/*
 * Checks one string key's round trip through SharedPreferencesUtil: isEmpty is true before
 * setCache, a separate get on the same context reads the stored value back, isEmpty turns false,
 * and the static remove makes it true again.
 */
package io.openim.android.ouicore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesUtilTest {
    @Test
    public void storedValueIsReadBackAndIsEmptyFollowsTheKey() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil sp = SharedPreferencesUtil.get(c);
        // Relies on the key being absent when the test starts.
        assertTrue(sp.isEmpty("lang"));
        sp.setCache("lang", "pt");
        assertEquals("pt", SharedPreferencesUtil.get(c).getString("lang"));
        assertFalse(sp.isEmpty("lang"));
        SharedPreferencesUtil.remove(c, "lang");
        assertTrue(sp.isEmpty("lang"));
    }
}
