/*
 * Loads through Glide. resolveObjectUrl first turns the input into a full URL; an empty result
 * becomes null, so Glide shows def as its fallback instead of trying to load an empty string.
 */
package io.openim.android.ouicore.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object CoilsUtils {
    /** Loads an image URL or object name, showing [def] while loading, on failure and for an empty URL. */
    fun loadImg(target: ImageView, url: String?, @DrawableRes def: Int) {
        Glide.with(target).load(AppEndpoints.resolveObjectUrl(url).ifEmpty { null })
            .placeholder(def).error(def).fallback(def).into(target)
    }
}
