// Routes of the backend replacement for the group screens: the business image upload (multipart part "file").
package stubs.backend

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class GroupRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        backend.routes["common/upload/image"] = { c ->
            backend.userOf(c.token)
            val raw = c.str("raw").orEmpty()
            val file = Regex("name=\"file\"; filename=\"([^\"]+)\"").find(raw)?.groupValues?.get(1)
                ?: throw Backend.Fail(400, "no file part")
            val name = "upload/${System.currentTimeMillis()}_$file"
            buildJsonObject { put("object_name", name); put("url", "https://${backend.host}/$name") }
        }
    }
}
