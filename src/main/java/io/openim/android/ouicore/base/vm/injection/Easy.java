/*
 * A static map from class name plus tag to a single instance shared by every screen. installVM
 * creates a fresh instance and replaces any earlier one under that key, find returns the instance
 * or throws, and delete drops it. Every map access goes through synchronized static methods.
 */
package io.openim.android.ouicore.base.vm.injection;

import java.util.HashMap;
import java.util.Map;

/** Global registry of shared view models, by class and optional tag. */
public class Easy {
    private static final Map<String, Object> VMS = new HashMap<>();

    private static String key(Class<?> c, String tag) {
        // A null tag yields the same key as an empty tag.
        return c.getName() + "#" + (tag == null ? "" : tag);
    }

    public static <T> T installVM(Class<T> c) {
        return installVM(c, null);
    }

    public static synchronized <T> T installVM(Class<T> c, String tag) {
        try {
            // Needs a no-argument constructor; any reflection failure becomes an
            // IllegalStateException.
            T vm = c.getDeclaredConstructor().newInstance();
            VMS.put(key(c, tag), vm);
            return vm;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T find(Class<T> c) {
        return find(c, null);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T find(Class<T> c, String tag) {
        Object vm = VMS.get(key(c, tag));
        // A missing key throws instead of returning null; BaseApp.getVMByCache catches this.
        if (vm == null) throw new IllegalStateException(c.getName() + " is not installed");
        return (T) vm;
    }

    public static synchronized void delete(Class<?> c) {
        delete(c, null);
    }

    public static synchronized void delete(Class<?> c, String tag) {
        VMS.remove(key(c, tag));
    }
}
