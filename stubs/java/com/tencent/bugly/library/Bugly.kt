// Stand-in for the Bugly crash-report service: takes its configuration and reports nothing.
package com.tencent.bugly.library

import android.content.Context
import android.util.Log

object Bugly {
    fun init(context: Context, builder: BuglyBuilder) {}
    /**
     * Bugly switches one type of crash monitoring on or off; this stub ignores both arguments.
     */
    fun setCrashMonitorAble(type: Int, enable: Boolean) {}
}

class BuglyBuilder(val appId: String, val appKey: String) {
    var serverHostType = ""
    var uniqueId = ""
    var userId = ""
    var deviceModel = ""
    var appVersion = ""
    var buildNumber = ""
    var appVersionType = ""
    var appChannel = ""
    var initAppState = ""
    var enableAllThreadStackCrash = false
    var enableAllThreadStackAnr = false
    var enableCrashProtect = false
    var debugMode = false
    var logLevel = BuglyLogLevel.LEVEL_ERROR
}

object BuglyLogLevel {
    const val LEVEL_DEBUG = Log.DEBUG
    const val LEVEL_ERROR = Log.ERROR
}
