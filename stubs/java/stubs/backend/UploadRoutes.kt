// Replacement of the app's REST backend, upload routes: common/upload/zip keeps the multipart "file" part and answers its object name and URL.
package stubs.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MultipartReader
import okio.Buffer

class UploadRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        backend.routes["common/upload/zip"] = { c ->
            val uid = (backend.userOf(c.token).getValue("userID") as JsonPrimitive).content
            val (name, bytes) = filePart(c) ?: throw Backend.Fail(BAD_FILE, "file missing")
            val objectName = "log/$uid/${UUID.randomUUID()}/$name"
            stored[objectName] = bytes
            buildJsonObject {
                put("object_name", JsonPrimitive(objectName))
                put("url", JsonPrimitive("https://${backend.host}/openChat/user/avatar?path=$objectName"))
            }
        }
    }

    /** File name and bytes of the multipart part named "file" (the body starts with "--" and its boundary). */
    private fun filePart(c: Backend.Call): Pair<String, ByteArray>? {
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

    companion object {
        const val BAD_FILE = 1004

        /** Uploaded objects of every backend, by object name. */
        val stored = ConcurrentHashMap<String, ByteArray>()
    }
}
