/*
 * Builds newline-separated key=value lines from the package manager, Build fields, the stored
 * device UUID, the logged-in user id and the current time.
 */
package com.telrotro.app.utils

import android.content.Context
import android.os.Build
import io.openim.android.ouicore.base.BaseApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImLogDeviceInfo {
    /** The device_info.txt text of a log export: app, device, system, user and time. */
    fun build(context: Context): String {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return listOf(
            "app=${context.packageName} $version",
            "device=${Build.MANUFACTURER} ${Build.MODEL}",
            "android=${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            "deviceId=${DeviceInfoUtil.getDeviceUuid(context)}",
            "userId=${BaseApp.inst().loginUserId()}",
            "time=${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}",
        ).joinToString("\n")
    }
}
