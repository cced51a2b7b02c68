/*
 * Turns the object name from an upload answer into a full URL through the app's endpoint resolver.
 */
package com.telrotro.app.utils

import com.telrotro.shybase.model.UpLoadImage
import io.openim.android.ouicore.utils.AppEndpoints

object ImLogShareLink {
    /** The public download link of an uploaded log zip; blank when the answer names no object. */
    fun resolve(info: UpLoadImage): String = AppEndpoints.resolveObjectUrl(info.object_name)
}
