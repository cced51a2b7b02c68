package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.openim.android.ouicore.utils.L
import io.openim.android.sdk.models.UserInfo

/**
 * A null gender (via !!) or one that fails conversion is logged and returns -1.
 */
fun UserInfo.safeGetGender(): Int {
    try {
        return gender!!.toInt()
    } catch (e: Exception) {
        L.e("safeGetGender", e)
        return -1
    }
}

/**
 * Must equal this file's JVM class name. Renaming the file breaks the match and forces the
 * fallback below.
 */
private const val TOAST_EX_CLASS = "io.openim.android.ouicore.ex.SafeExKt"

/** 定位真正调用 [Context.toast] 的业务位置（跳过扩展函数自身帧） */
private fun toastCallSiteString(): String {
    val stack = Throwable().stackTrace
    for ((i, frame) in stack.withIndex()) {
        if (frame.className != TOAST_EX_CLASS) continue
        // The "toast$" prefix also matches synthetic frames such as toast$default.
        if (frame.methodName == "toast" || frame.methodName.startsWith("toast$")) {
            // The next frame is the caller; one still in this file (toast$default, the Fragment
            // and View toasts) passes the search on. Returns "" when there is none.
            val caller = stack.getOrNull(i + 1)
            if (caller?.className == TOAST_EX_CLASS) continue
            return if (caller != null) {
                "${caller.className}#${caller.methodName}(${caller.fileName}:${caller.lineNumber})"
            } else ""
        }
    }
    // Frame 0 is this function, 1 its caller and 2 that caller's caller; returns "?" when the
    // stack is shorter.
    val caller = stack.getOrNull(2)
    return if (caller != null) {
        "${caller.className}#${caller.methodName}(${caller.fileName}:${caller.lineNumber})"
    } else "?"
}

/**
 * 格式化出错的详细信息
 */
fun Throwable.logErrorStackTrace(tag: String = "SafeEx") {
    if (!L.isDebug) return

    // A null or empty message falls back to toString().
    val msg = this.message?.takeIf { it.isNotEmpty() } ?: this.toString()
    L.e(tag, msg, this)
    printStackTrace()
}

/**
 * 安全的 Toast 显示函数
 *
 * 特性：
 * - 自动切换到主线程
 * - 检查 Activity 状态
 * - 使用 Application Context 避免内存泄漏
 *
 * @param message Toast 消息（支持 CharSequence）
 * @param duration Toast 显示时长（默认 LONG，可选 SHORT）
 */
fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    if (L.isDebug) {
        L.d("toast 调用: ${toastCallSiteString()}  msg=$message")
        val text = message.toString()
        if (text.contains("maxSeq", ignoreCase = true) || text.contains("1001")) {
            L.e("SafeEx", "toast (full stack) msg=$text", Exception("Context.toast()"))
        }
    }
    // 如果是 Activity，检查其状态
    if (this is Activity) {
        if (isFinishing || isDestroyed) return

        // Checked again because runOnUiThread may run this after the Activity has finished.
        val safeAction = {
            // 二次检查，防止异步调用时 Activity 已销毁
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(this, message, duration).show()
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeAction()
        } else {
            runOnUiThread(safeAction)
        }
        return
    }

    // 非 Activity 的 Context（如 Application、Service），使用 Application Context
    val appContext = applicationContext
    val safeAction = {
        Toast.makeText(appContext, message, duration).show()
    }

    if (Looper.myLooper() == Looper.getMainLooper()) {
        safeAction()
    } else {
        // Posting to the main Looper lets background threads show the toast.
        Handler(Looper.getMainLooper()).post(safeAction)
    }
}

/**
 * Fragment 的安全 Toast 扩展
 *
 * 特性：
 * - 检查 Fragment 是否已 attached
 * - 自动获取 Context
 * - 避免在 Fragment 已销毁时显示 Toast
 *
 * @param message Toast 消息
 * @param duration Toast 显示时长
 */
fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    // A detached Fragment or a null context shows nothing.
    if (!isAdded) return
    context?.toast(message, duration)
}

/**
 * View 的安全 Toast 扩展
 *
 * 特性：
 * - 自动获取 View 的 Context
 * - 适用于需要根据 View 所在 Context 显示 Toast 的场景
 *
 * @param message Toast 消息
 * @param duration Toast 显示时长
 */
fun View.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    context.toast(message, duration)
}
