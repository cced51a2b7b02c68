/*
 * Returns one random UUID per install, kept under the key uuid in the private device preferences.
 */
package com.telrotro.app.utils

import android.content.Context
import java.util.UUID

object DeviceInfoUtil {
    /** A random id made on first use and kept in the app's preferences. */
    @JvmStatic
    fun getDeviceUuid(context: Context): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        // Clearing the app's data removes the stored value, so a new id is made on the next call.
        return prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("uuid", it).apply() }
    }
}
