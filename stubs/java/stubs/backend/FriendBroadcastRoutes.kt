// Friend broadcast part of the backend replacement: friend/broadcast keeps a task of the caller (targets, content, status
// 0 = pending); friend/broadcast/list pages the caller's tasks, newest first, after sending the pending ones (status 2).
package stubs.backend

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class FriendBroadcastRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        val tasks = CopyOnWriteArrayList<MutableMap<String, JsonElement>>()
        backend.routes["friend/broadcast"] = { c ->
            val owner = backend.userOf(c.token).getValue("userID")
            val type = c.body["contentType"]?.jsonPrimitive?.intOrNull
            val content = c.body["content"] as? JsonObject
            val uids = (c.body["uid"] as? JsonArray)?.map { it.jsonPrimitive.content }
            if (type == null || content == null) throw Backend.Fail(BAD_ARGS, "contentType and content required")
            if (uids != null && uids.size !in 1..100) throw Backend.Fail(BAD_ARGS, "1 to 100 uid")
            val id = "fb-${tasks.size + 1}"
            tasks.add(0, mutableMapOf(
                "owner" to owner, "task_id" to JsonPrimitive(id), "uid" to JsonPrimitive(uids.orEmpty().joinToString(",")),
                "is_all" to JsonPrimitive(if (uids == null) 1 else 0), "total_count" to JsonPrimitive(uids?.size ?: 0),
                "content" to JsonPrimitive(buildJsonObject { put("contentType", type); put("content", content) }.toString()),
                "status" to JsonPrimitive(0), "success_count" to JsonPrimitive(0), "fail_count" to JsonPrimitive(0),
                "fail_reason" to JsonPrimitive(""), "create_time" to JsonPrimitive(System.currentTimeMillis() / 1000)))
            buildJsonObject { put("task_id", id); put("total_count", uids?.size ?: 0) }
        }
        backend.routes["friend/broadcast/list"] = { c ->
            val owner = backend.userOf(c.token).getValue("userID")
            val page = c.body["page"]?.jsonPrimitive?.intOrNull ?: 1
            val size = c.body["page_size"]?.jsonPrimitive?.intOrNull ?: 10
            val mine = tasks.filter { it["owner"] == owner }
            mine.filter { it.getValue("status").jsonPrimitive.int == 0 }.forEach {
                it["status"] = JsonPrimitive(2)
                it["success_count"] = it.getValue("total_count")
            }
            buildJsonObject { put("list", JsonArray(mine.drop((page - 1) * size).take(size).map { JsonObject(it - "owner") })) }
        }
    }

    private companion object {
        const val BAD_ARGS = 1001
    }
}
