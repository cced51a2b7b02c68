/*
 * Uploads a local file as a multipart POST on the IO dispatcher and returns the server's
 * UpLoadImage reply. The caller's file is checked for existence and non-zero length first. For the
 * default image endpoint only, it is then swapped for the compressor's output, and that file is
 * checked again before sending. An invalid file, a reply with a blank object_name, or any
 * exception from the request is passed to UploadFailureLogger and written to the log before being
 * rethrown, so callers see the exception itself.
 */
package com.telrotro.shybase.net

import com.drake.net.Post
import com.drake.net.interfaces.ProgressListener
import com.telrotro.shybase.model.UpLoadImage
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

object ImageUploadHelper {

    suspend fun uploadImage(
        file: File,
        scene: String,
        api: String = MineApi.UPLOAD_IMAGE,
        requestId: String? = null,
        progressListener: ProgressListener? = null,
    ): UpLoadImage = withContext(Dispatchers.IO) {
        // The length returned here becomes originalBytes, which every later log line and failure
        // record reports beside the size actually sent.
        val originalBytes = requireValidUploadFile(file, scene, api)
        // Only the default UPLOAD_IMAGE path is compressed; any other api string, such as
        // MineApi.UPLOAD_ZIP, sends the caller's file unchanged.
        val uploadFile = if (api == MineApi.UPLOAD_IMAGE) {
            ImageUploadCompressor.prepareUploadFile(file)
        } else {
            file
        }
        // Compression is inferred only from a changed absolute path, so a compressor that hands
        // back the same file yields compressed=false.
        val compressed = uploadFile.absolutePath != file.absolutePath
        // Rechecks the file that will really be sent, passing the source name, size and flag so a
        // bad compressor output is recorded against the caller's file.
        requireValidUploadFile(uploadFile, scene, api, file.name, originalBytes, compressed)
        L.d(
            TAG,
            "upload start scene=$scene api=$api name=${file.name} " +
                "original=${ImLogExporter.formatSize(originalBytes)} " +
                "upload=${ImLogExporter.formatSize(uploadFile.length())} " +
                "compressed=$compressed uploadName=${uploadFile.name}",
        )
        try {
            val image = Post<UpLoadImage>(api) {
                // A non-null requestId is set as the request's id; null leaves the id as Net
                // assigns it.
                requestId?.let { setId(it) }
                param("file", uploadFile)
                progressListener?.let { addUploadListener(it) }
            }.await()
            // A reply whose object_name is blank counts as a failure even though the HTTP request
            // itself succeeded.
            if (image.object_name.isBlank()) {
                val ex = IllegalStateException("object_name empty")
                UploadFailureLogger.logFailure(
                    scene, api, uploadFile, ex, file.name, originalBytes, compressed,
                )
                L.e(TAG, "upload fail scene=$scene object_name empty")
                throw ex
            }
            L.d(
                TAG,
                "upload ok scene=$scene object_name=${image.object_name} " +
                    "original=${ImLogExporter.formatSize(originalBytes)} " +
                    "upload=${ImLogExporter.formatSize(uploadFile.length())} " +
                    "compressed=$compressed",
            )
            image
        } catch (e: Exception) {
            // Records the failure with both the sent file and the source details, then rethrows
            // the same exception instead of wrapping it.
            UploadFailureLogger.logFailure(
                scene, api, uploadFile, e, file.name, originalBytes, compressed,
            )
            L.e(TAG, "upload fail scene=$scene api=$api err=${e.message}", e)
            throw e
        }
    }

    /**
     * Returns the file's length when it exists and is non-empty, otherwise logs and throws an
     * IOException; the defaults describe the file itself when no source details are given.
     */
    private fun requireValidUploadFile(
        file: File,
        scene: String,
        api: String,
        originalName: String? = null,
        originalBytes: Long = 0L,
        compressed: Boolean = false,
    ): Long {
        // File.length() returns 0 for a missing file, so the size <= 0 check also covers that
        // case.
        val size = file.length()
        if (!file.exists() || size <= 0L) {
            val ex = IOException(invalidFileMessage())
            UploadFailureLogger.logFailure(
                scene, api, file, ex,
                originalName ?: file.name,
                originalBytes,
                compressed,
            )
            L.e(
                TAG,
                "upload invalid file scene=$scene api=$api path=${file.absolutePath} " +
                    "exists=${file.exists()} size=$size",
            )
            throw ex
        }
        return size
    }

    /**
     * Builds the exception text from the app's string resources through BaseApp.
     */
    private fun invalidFileMessage(): String =
        BaseApp.inst().getString(R.string.image_read_failed_reselect)

    private const val TAG = "ImageUpload"
}
