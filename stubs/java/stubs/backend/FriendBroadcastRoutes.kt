// Friend broadcast part of the backend replacement: friend/broadcast sends the content, as a message from the caller, through
// the IM stand-in's server to each target (the given uids, or every friend) and keeps the task with its counts (status 2 =
// sent, 3 = every target failed); friend/broadcast/list pages the caller's tasks, newest first.
package stubs.backend

import io.openim.android.sdk.ImServer
import io.openim.android.sdk.models.Message
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class FriendBroadcastRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        val tasks = CopyOnWriteArrayList<MutableMap<String, JsonElement>>()
        backend.routes["friend/broadcast"] = { c ->
            val owner = backend.userOf(c.token).getValue("userID")
            val type = c.body["contentType"]?.jsonPrimitive?.intOrNull
            val elem = ELEMS[type]
            val content = c.body["content"] as? JsonObject
            val uids = (c.body["uid"] as? JsonArray)?.map { it.jsonPrimitive.content }
            if (elem == null || content == null) throw Backend.Fail(BAD_ARGS, "known contentType and content required")
            if (uids != null && uids.size !in 1..100) throw Backend.Fail(BAD_ARGS, "1 to 100 uid")
            val from = ImServer.user(owner.jsonPrimitive.content)
            val friends = ImServer.friendsOf(from.userID)
            val targets = uids ?: friends.toList()
            val failed = targets.filter { it !in friends }
            val now = System.currentTimeMillis()
            (targets - failed.toSet()).forEach { uid ->
                val msg = ImServer.GSON.fromJson("""{"contentType":$type,"$elem":$content}""", Message::class.java).apply {
                    clientMsgID = UUID.randomUUID().toString(); serverMsgID = UUID.randomUUID().toString(); sendID = from.userID
                    recvID = uid; setSenderNickname(from.nickname); setSenderFaceUrl(from.faceURL); setSessionType(1); status = 2
                    setCreateTime(now); setSendTime(now)
                }
                ImServer.store(ImServer.key(from.userID, uid, null), msg)
            }
            val id = "fb-${tasks.size + 1}"
            tasks.add(0, mutableMapOf(
                "owner" to owner, "task_id" to JsonPrimitive(id), "uid" to JsonPrimitive(uids.orEmpty().joinToString(",")),
                "is_all" to JsonPrimitive(if (uids == null) 1 else 0), "total_count" to JsonPrimitive(targets.size),
                "content" to JsonPrimitive(buildJsonObject { put("contentType", type); put("content", content) }.toString()),
                "status" to JsonPrimitive(if (failed.isNotEmpty() && failed.size == targets.size) 3 else 2),
                "success_count" to JsonPrimitive(targets.size - failed.size), "fail_count" to JsonPrimitive(failed.size),
                "fail_reason" to JsonPrimitive(failed.joinToString("; ") { "$it is not a friend" }),
                "create_time" to JsonPrimitive(now / 1000)))
            buildJsonObject { put("task_id", id); put("total_count", targets.size) }
        }
        backend.routes["friend/broadcast/list"] = { c ->
            val owner = backend.userOf(c.token).getValue("userID")
            val page = c.body["page"]?.jsonPrimitive?.intOrNull ?: 1
            val size = c.body["page_size"]?.jsonPrimitive?.intOrNull ?: 10
            val mine = tasks.filter { it["owner"] == owner }
            buildJsonObject { put("list", JsonArray(mine.drop((page - 1) * size).take(size).map { JsonObject(it - "owner") })) }
        }
    }

    private companion object {
        const val BAD_ARGS = 1001
        /** contentType -> the Message field that holds its content. */
        val ELEMS = mapOf(101 to "textElem", 102 to "pictureElem", 104 to "videoElem", 105 to "fileElem", 110 to "customElem")
    }
}
