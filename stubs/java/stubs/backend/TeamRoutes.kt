// Routes of the backend replacement for the team screen: invite counts and member pages by level, from stubs/backend-seed-team.json.
package stubs.backend

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class TeamRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        val teams = Json.parseToJsonElement(File("stubs/backend-seed-team.json").readText()).jsonObject
        fun team(c: Backend.Call): Pair<Map<String, JsonElement>, JsonObject?> {
            val user = backend.userOf(c.token)
            return user to teams[user.getValue("userID").jsonPrimitive.content]?.jsonObject
        }
        fun JsonObject?.members(level: Int) =
            this?.get("members")?.jsonArray.orEmpty().filter { it.jsonObject.getValue("level").jsonPrimitive.int == level }
        backend.routes["user/team/info"] = { c ->
            val (user, team) = team(c)
            val one = team.members(1).size
            val two = team.members(2).size
            JsonObject(mapOf(
                "inviteCode" to user.getValue("inviteCode"), "shortNo" to user.getValue("userID"),
                "level1Count" to JsonPrimitive(one), "level2Count" to JsonPrimitive(two),
                "totalInviteCount" to JsonPrimitive(one + two),
                "todayNewCount" to (team?.get("todayNew") ?: JsonPrimitive(0))))
        }
        backend.routes["user/team/members"] = { c ->
            val all = team(c).second.members(c.str("level")?.toInt() ?: 1)
            JsonObject(mapOf("list" to JsonArray(all.page(c)), "total" to JsonPrimitive(all.size)))
        }
    }
}

/** The slice of [this] asked for by the call's page (from 1) and page_size. */
fun <T> List<T>.page(c: Backend.Call): List<T> {
    val size = c.str("page_size")?.toInt() ?: 20
    return drop(((c.str("page")?.toInt() ?: 1) - 1) * size).take(size)
}
