// Routes of the backend replacement for the group screens: the business image upload (multipart part "file"), kept and served as uploads are.
package stubs.backend

class GroupRoutes : Backend.Routes {
    override fun install(backend: Backend) {
        backend.routes["common/upload/image"] = { c ->
            backend.userOf(c.token)
            val (file, bytes) = UploadRoutes.filePart(c) ?: throw Backend.Fail(400, "no file part")
            UploadRoutes.store(backend, "upload/${System.currentTimeMillis()}_$file", bytes)
        }
    }
}
