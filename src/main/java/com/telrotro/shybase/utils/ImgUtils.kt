/*
 * Loads a URL with Glide, using one drawable, looked up by name on each call, both while loading
 * and on error. A failure is sent to ImageLoadFailureLogger. Its scene comes from the "scene" key
 * of logMeta, and the whole map goes along as extra fields.
 */
package com.telrotro.shybase.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.openim.android.ouicore.im.ImageLoadFailureLogger

object ImgUtils {
    /** Loads [url] over the drawable named [photoPlaceholderRes] (kept on failure); failures go to the image-load log with [logMeta]. */
    fun loadImg(imageView: ImageView, url: String, photoPlaceholderRes: String, logMeta: Map<String, String>) {
        // getIdentifier returns 0 when the package has no drawable of that name.
        val placeholder = imageView.resources.getIdentifier(photoPlaceholderRes, "drawable", imageView.context.packageName)
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // The scene is null when logMeta has no "scene" key.
                ImageLoadFailureLogger.logFailure(logMeta["scene"], url, e, logMeta)
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean,
            ) = false
        }).into(imageView)
    }
}
