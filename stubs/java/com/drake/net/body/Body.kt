// Replacement of the Net HTTP library's body helpers: multipart part name/value, body peeking, upload progress.
package com.drake.net.body

import android.os.Handler
import android.os.Looper
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import okio.ForwardingSink
import okio.buffer

private fun MultipartBody.Part.disposition(key: String): String? =
    headers?.get("Content-Disposition")?.let { Regex("\\b$key=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }

fun MultipartBody.Part.name(): String? = disposition("name")

/** A file part gives its file name, any other part its text. */
fun MultipartBody.Part.value(): String? = disposition("filename") ?: body.peekBytes(1024 * 1024).utf8()

fun RequestBody.peekBytes(byteCount: Long): ByteString {
    val buffer = Buffer().also { writeTo(it) }
    return buffer.readByteString(minOf(byteCount, buffer.size))
}

fun ResponseBody.peekBytes(byteCount: Long): ByteString {
    val peek = source().peek()
    peek.request(byteCount)
    return peek.readByteString(minOf(byteCount, peek.buffer.size))
}

internal class UploadListeners(val list: List<ProgressListener>)

/** Network interceptor that reports the bytes written of bodies whose request carries upload listeners. */
internal object UploadProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val listeners = request.tag(UploadListeners::class.java)?.list
        val body = request.body
        if (listeners == null || body == null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().method(request.method, ProgressBody(body, listeners)).build())
    }
}

/** Listeners are called on the main thread, once per whole percent. */
private class ProgressBody(private val body: RequestBody, private val listeners: List<ProgressListener>) : RequestBody() {
    override fun contentType() = body.contentType()
    override fun contentLength() = body.contentLength()
    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var last = -1
        val main = Handler(Looper.getMainLooper())
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                val progress = Progress(written, total)
                if (progress.progress() != last) {
                    last = progress.progress()
                    main.post { listeners.forEach { it.onProgress(progress) } }
                }
            }
        }.buffer()
        body.writeTo(counting)
        counting.flush()
    }
}
