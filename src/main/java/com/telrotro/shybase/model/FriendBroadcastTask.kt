/*
 * Holds the friend broadcast task model and the helpers that turn it into display values. Each
 * helper reads content through body(), so the JSON is parsed again on every call. Target uids are
 * split from one comma-separated string.
 */
package com.telrotro.shybase.model

import com.telrotro.shybase.utils.toTimeStr
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.utils.AppEndpoints
import kotlinx.serialization.Serializable
import org.json.JSONObject

/** A friend broadcast task of friend/broadcast/list; [content] is the JSON {"contentType", "content"}, [uid] the targets, comma separated. */
@Serializable
data class FriendBroadcastTaskItem(
    val task_id: String = "",
    val content: String = "",
    val uid: String = "",
    val is_all: Int = 0,
    val status: Int = 0,
    val success_count: Int = 0,
    val fail_count: Int = 0,
    val total_count: Int = 0,
    val fail_reason: String = "",
    val create_time: Long = 0,
)

@Serializable
data class FriendBroadcastTaskListResponse(val list: List<FriendBroadcastTaskItem> = emptyList())

/**
 * runCatching turns malformed content into an empty object. Readers then get type 0 and empty
 * strings instead of an exception.
 */
private fun FriendBroadcastTaskItem.body() = runCatching { JSONObject(content) }.getOrDefault(JSONObject())

/** The task's content type, 0 when its content cannot be read. */
fun contentType(item: FriendBroadcastTaskItem): Int = item.body().optInt("contentType")

/** The text, the file name, or the content type's label. */
fun FriendBroadcastTaskItem.messagePreview(): String {
    val content = body().optJSONObject("content") ?: JSONObject()
    return when (val type = contentType(this)) {
        // 101 takes the nested text and 105 the file name. Every other type, including 0 from
        // unreadable content, goes to the label lookup.
        101 -> content.optString("content")
        105 -> content.optString("fileName")
        else -> BaseApp.inst().getString(FriendBroadcastHelper.contentTypeLabel(type))
    }
}

fun FriendBroadcastTaskItem.timeLabel(): String = create_time.toTimeStr()

fun isSendAllFriends(item: FriendBroadcastTaskItem): Boolean = item.is_all == 1

/**
 * Example: " a, b,,c " gives [a, b, c], and an empty uid gives an empty list.
 */
fun parseTargetUids(item: FriendBroadcastTaskItem): List<String> = item.uid.split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** The user's avatar as a loadable URL, null when there is none. */
fun avatarDisplayUrl(user: MineUseInfo): String? = user.avatar.takeIf { it.isNotBlank() }?.let { AppEndpoints.resolveObjectUrl(it) }
