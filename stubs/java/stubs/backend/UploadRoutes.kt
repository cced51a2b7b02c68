// Replacement of the app's REST backend, upload routes: common/upload/zip (and GroupRoutes' common/upload/image) keep the multipart "file" part
// and answer its object name and the URL that Backend serves it at.
package stubs.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MultipartReader
import okio.Buffer

class UploadRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        backend.routes["common/upload/zip"] = { c ->
            val uid = (backend.userOf(c.token).getValue("userID") as JsonPrimitive).content
            val (name, bytes) = filePart(c) ?: throw Backend.Fail(BAD_FILE, "file missing")
            store(backend, "log/$uid/${UUID.randomUUID()}/$name", bytes)
        }
    }

    companion object {
        const val BAD_FILE = 1004

        /** Uploaded objects of every backend, by object name. */
        val stored = ConcurrentHashMap<String, ByteArray>()

        /** Keeps [bytes] as [objectName]; the answer names it and the URL that serves it (Backend's user/avatar). */
        fun store(backend: Backend, objectName: String, bytes: ByteArray): JsonObject {
            stored[objectName] = bytes
            return buildJsonObject {
                put("object_name", JsonPrimitive(objectName))
                put("url", JsonPrimitive("https://${backend.host}${Backend.API_PREFIX}${Backend.OBJECT_PATH}?path=$objectName"))
            }
        }

        /** File name and bytes of the multipart part named "file" (the body starts with "--" and its boundary). */
        fun filePart(c: Backend.Call): Pair<String, ByteArray>? {
            val body = Buffer().write(c.bytes)
            val boundary = body.peek().readUtf8Line()?.removePrefix("--")?.takeIf { it.isNotEmpty() } ?: return null
            MultipartReader(body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: return null
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    if ("name=\"file\"" in disposition) {
                        return Regex("filename=\"([^\"]*)\"").find(disposition)!!.groupValues[1] to part.body.readByteArray()
                    }
                }
            }
        }
    }
}
