/*
 * Short toasts through the application context; null or blank messages are skipped.
 */
package com.telrotro.shybase.utils

import android.widget.Toast
import io.openim.android.ouicore.base.BaseApp

object ToastUtils {
    @JvmStatic
    fun toast(msg: String?) {
        if (!msg.isNullOrBlank()) Toast.makeText(BaseApp.inst(), msg, Toast.LENGTH_SHORT).show()
    }
}

fun showToast(msg: String?) = ToastUtils.toast(msg)
