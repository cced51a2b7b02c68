// Plays the device's part for ARouter under Robolectric: its scan of the app's dex files for route tables lists the generated classes on the class path instead.
package stubs.host;

import android.content.Context;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.backend.Backend;

@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowRouteScan {
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) {
        // Ignores context; ARouter's version reads the app's dex files through it.
        return Backend.classesIn(packageName);
    }
}
