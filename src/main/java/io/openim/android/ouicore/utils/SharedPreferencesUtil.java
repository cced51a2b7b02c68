/*
 * Stores key-value data in one MMKV instance shared statically. get(context) must run first. It
 * initializes MMKV once, copies any legacy SharedPreferences entries into it, writes a flag key
 * marking the import done, and clears the legacy file. Instance methods then go through kv(),
 * which throws if get was never called, and the typed getters return fixed defaults (empty string,
 * 0, false) for missing keys. remove and clear call get themselves.
 */
package io.openim.android.ouicore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Map;

/** Persistent K-V store backed by MMKV; legacy SharedPreferences data is imported once. */
public class SharedPreferencesUtil {

  private static SharedPreferencesUtil instance;
  /**
   * Assigned once, under LOCK, by get; every instance reads it.
   */
  private static MMKV mmkv;
  private static final String MMKV_ID = "ouicore_sharedPreference";
  private static final String SP_NAME = "sharedPreference";
  /**
   * Stored inside the MMKV file itself; while present, get skips the legacy import.
   */
  private static final String KEY_IMPORTED = "__ouicore_sp_imported_v1";
  private static final Object LOCK = new Object();

  private SharedPreferencesUtil() {
  }

  /** @param context any context; the application context is used when available. */
  public static SharedPreferencesUtil get(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context == null");
    }
    Context app = context.getApplicationContext();
    if (app != null) {
      context = app;
    }
    synchronized (LOCK) {
      if (mmkv == null) {
        MMKV.initialize(context);
        MMKV kv = MMKV.mmkvWithID(MMKV_ID, MMKV.SINGLE_PROCESS_MODE);
        // True only while the flag is absent, that is, on the first open of this MMKV file or
        // after it was cleared outside clear.
        if (!kv.decodeBool(KEY_IMPORTED, false)) {
          SharedPreferences legacy =
              context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
          if (!legacy.getAll().isEmpty()) {
            kv.importFromSharedPreferences(legacy);
          }
          // The flag is written before the legacy file is cleared; the clearing is applied
          // asynchronously.
          kv.encode(KEY_IMPORTED, true);
          legacy.edit().clear().apply();
        }
        mmkv = kv;
      }
      if (instance == null) {
        instance = new SharedPreferencesUtil();
      }
      return instance;
    }
  }

  private static MMKV kv() {
    if (mmkv == null) {
      throw new IllegalStateException(
          "Call SharedPreferencesUtil.get(context) before use");
    }
    return mmkv;
  }

  /**
   * Any value of another type, or null, is ignored and nothing is written.
   */
  public void setCache(String key, Object object) {
    if (object instanceof String) {
      kv().encode(key, (String) object);
    } else if (object instanceof Integer) {
      kv().encode(key, (Integer) object);
    } else if (object instanceof Float) {
      kv().encode(key, (Float) object);
    } else if (object instanceof Boolean) {
      kv().encode(key, (Boolean) object);
    } else if (object instanceof Long) {
      kv().encode(key, (Long) object);
    }
  }

  public String getString(String key) {
    return kv().decodeString(key, "");
  }

  public int getInteger(String key) {
    return kv().decodeInt(key, 0);
  }

  public boolean getBoolean(String key) {
    return kv().decodeBool(key, false);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return kv().decodeBool(key, defValue);
  }

  public long getLong(String key) {
    return kv().decodeLong(key, 0L);
  }

  public float getFloat(String key) {
    return kv().decodeFloat(key, 0f);
  }

  /**
   * Checks presence only, so a key holding "" or 0 is not empty.
   */
  public boolean isEmpty(String key) {
    return !kv().containsKey(key);
  }

  public static Map<String, ?> getAll(Context context) {
    return Collections.emptyMap();
  }

  public static void remove(Context context, String key) {
    synchronized (LOCK) {
      get(context);
      kv().removeValueForKey(key);
    }
  }

  public static void clear(Context context) {
    synchronized (LOCK) {
      get(context);
      kv().clearAll();
      // clearAll also drops the import flag. Writing it back keeps a later process start from
      // importing again.
      kv().encode(KEY_IMPORTED, true);
    }
  }
}
