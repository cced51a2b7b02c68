/*
 * Kotlin extensions shared by screens: visibility, clipboard, time formatting, starting
 * activities, blank checks and Glide loading. Image URLs and object names both go through
 * AppEndpoints, so callers may hold either form. Load failures are reported to
 * ImageLoadFailureLogger.
 */
package com.telrotro.shybase.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.openim.android.ouicore.im.ImageLoadFailureLogger
import io.openim.android.ouicore.utils.AppEndpoints
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The clip is labelled "text" and replaces whatever was on the clipboard.
 */
fun String.copyTxt(context: Context) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText("text", this))
}

/** Formats a timestamp in seconds or milliseconds (values below 10^12 count as seconds). */
fun Long.toTimeStr(pattern: String = "yyyy-MM-dd HH:mm"): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(if (this < 1_000_000_000_000L) this * 1000 else this))

/**
 * The bundle's extras are copied into the Intent with putExtras. A null bundle starts the page
 * with no extras.
 */
fun Context.startPage(cls: Class<*>, bundle: Bundle? = null) {
    startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })
}

/** The object name behind an image URL, so a re-signed URL of the same image gives the same key. */
fun String.avatarUrlStableKey(): String = AppEndpoints.toObjectName(this)

/** The field's text, or null (toasting its hint) when it is blank. */
fun checkBlank(et: EditText): String? {
    // Trimmed first, so "  ab " returns "ab" and "   " counts as blank.
    val text = et.text.toString().trim()
    if (text.isNotEmpty()) return text
    // Without a hint nothing is shown; null is returned either way.
    et.hint?.let { ToastUtils.toast(it.toString()) }
    return null
}

/** Loads an image URL or object name; a failure is written to the image-load failure log. */
fun ImageView.loadImg(url: String?, businessImageType: String? = null, extra: Map<String, String>? = null) {
    Glide.with(this).load(AppEndpoints.resolveObjectUrl(url)).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // The url as given, not the resolved one, is what gets logged.
            ImageLoadFailureLogger.logFailure(businessImageType, url, e, extra)
            // false lets Glide still pass the failure on to the target.
            return false
        }

        // false leaves Glide to set the drawable on the view as usual.
        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean,
        ) = false
    }).into(this)
}

/**
 * Blank text shows nothing, because ToastUtils.toast skips it.
 */
fun String.showToast() = ToastUtils.toast(this)
