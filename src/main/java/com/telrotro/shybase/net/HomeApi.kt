/*
 * Holds the relative endpoint path for fetching the newest home notification.
 */
package com.telrotro.shybase.net

/**
 * 首页相关接口路径。
 */
object HomeApi {
    const val LATEST_NOTIFICATION = "home/notification/latest"
}
