// Replacement of the app's REST backend, uploads: common/upload/image keeps the file part of the multipart body under a
// new object name and answers it with its URL.
package stubs.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class UploadRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        backend.routes["common/upload/image"] = { c ->
            backend.userOf(c.token)
            val text = String(c.raw, Charsets.ISO_8859_1)
            val part = text.split(text.substringBefore("\r\n")).find { "filename=\"" in it.substringBefore("\r\n\r\n") }
                ?: throw Backend.Fail(NO_FILE, "no file")
            val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if (bytes.isEmpty()) throw Backend.Fail(NO_FILE, "empty file")
            val objectName = "upload/${UUID.randomUUID()}/" + part.substringAfter("filename=\"").substringBefore('"')
            stored[objectName] = bytes
            buildJsonObject { put("object_name", objectName); put("url", "https://${backend.host}/$objectName") }
        }
    }

    companion object {
        const val NO_FILE = 30101

        /** Object name -> bytes of every upload of this process. */
        @JvmField
        val stored = ConcurrentHashMap<String, ByteArray>()
    }
}
