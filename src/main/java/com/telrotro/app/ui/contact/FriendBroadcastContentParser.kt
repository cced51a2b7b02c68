/*
 * Turns a broadcast snapshot's stored content JSON into a flat preview object. Malformed JSON
 * becomes an empty object, and then every field takes its default: the snapshot's own contentType,
 * its preview text, empty strings and zero numbers.
 */
package com.telrotro.app.ui.contact

import org.json.JSONObject

/** Reads the snapshot's content JSON {"contentType", "content"} (as FriendBroadcastHelper builds it); text falls back to data.preview. */
fun contentPreview(data: FriendBroadcastCompleteSnapshot.Data): FriendBroadcastContentPreview {
    val json = runCatching { JSONObject(data.contentJson) }.getOrDefault(JSONObject())
    val c = json.optJSONObject("content") ?: JSONObject()
    // sourcePicture takes priority over bigPicture. With neither present, the image URL reads as
    // an empty string and the width and height read as 0.
    val picture = c.optJSONObject("sourcePicture") ?: c.optJSONObject("bigPicture") ?: JSONObject()
    return FriendBroadcastContentPreview(
        contentType = json.optInt("contentType", data.contentType),
        text = c.optString("content").ifBlank { data.preview },
        imageUrl = picture.optString("url"),
        imageWidth = picture.optInt("width"),
        imageHeight = picture.optInt("height"),
        videoUrl = c.optString("videoUrl"),
        videoSnapshotUrl = c.optString("snapshotUrl"),
        videoSnapshotWidth = c.optInt("snapshotWidth"),
        videoSnapshotHeight = c.optInt("snapshotHeight"),
        videoDurationSeconds = c.optLong("duration"),
        fileName = c.optString("fileName"),
        fileUrl = c.optString("sourceUrl"),
        fileSize = c.optLong("fileSize"),
    )
}
