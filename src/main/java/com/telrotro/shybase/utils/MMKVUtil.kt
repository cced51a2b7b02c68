/*
 * Wraps MMKV's default instance. init must run before the first get, put or remove, because kv is
 * created lazily on first use.
 */
package com.telrotro.shybase.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/** Key-value storage of the app (MMKV). */
object MMKVUtil {
    private val kv: MMKV by lazy { MMKV.defaultMMKV() }

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    fun getString(key: String, default: String): String? = kv.decodeString(key, default)

    fun put(key: String, value: String) {
        kv.encode(key, value)
    }

    fun remove(key: String) {
        kv.removeValueForKey(key)
    }
}
