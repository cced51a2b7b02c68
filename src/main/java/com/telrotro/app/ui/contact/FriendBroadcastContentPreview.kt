/*
 * Holds what one friend broadcast message carries for preview: text, image, video and file fields,
 * each defaulting to empty or zero. Its methods turn the stored object references into usable URLs
 * through AppEndpoints.resolveObjectUrl.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.utils.AppEndpoints

data class FriendBroadcastContentPreview(
    val contentType: Int = 101,
    val text: String = "",
    val imageUrl: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val videoUrl: String = "",
    val videoSnapshotUrl: String = "",
    val videoSnapshotWidth: Int = 0,
    val videoSnapshotHeight: Int = 0,
    val videoDurationSeconds: Long = 0L,
    val fileName: String = "",
    val fileUrl: String = "",
    val fileSize: Long = 0L,
) {
    /**
     * A blank imageUrl falls back to videoSnapshotUrl, so a video-only preview still yields its
     * snapshot as the image.
     */
    fun resolvedImageUrl(): String = AppEndpoints.resolveObjectUrl(imageUrl.ifBlank { videoSnapshotUrl })

    fun resolvedVideoUrl(): String = AppEndpoints.resolveObjectUrl(videoUrl)

    fun resolvedFileUrl(): String = AppEndpoints.resolveObjectUrl(fileUrl)
}
