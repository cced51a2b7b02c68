// Replacement of the Net HTTP library's request builders: URL from NetConfig.host, headers, tags, JSON/multipart bodies.
package com.drake.net.request

import android.util.Log
import com.drake.net.NetConfig
import com.drake.net.body.UploadListeners
import com.drake.net.interfaces.ProgressListener
import java.io.File
import java.io.IOException
import java.net.URLConnection
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/** The type that Post was called with, read by converters. */
fun Request.getKType(): KType? = tag(KType::class.java)

abstract class BaseRequest {
    val okHttpRequest = Request.Builder()
    private var path = ""

    fun setPath(path: String) { this.path = path }
    fun setId(id: Any?) { okHttpRequest.tag(id) }
    fun setKType(type: KType) { okHttpRequest.tag(KType::class.java, type) }
    fun setHeader(name: String, value: String) { okHttpRequest.header(name, value) }

    protected abstract fun body(): RequestBody?

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun <M> execute(): M {
        // This execute suspends on an enqueued call, while Net's execute blocks the thread on a
        // synchronous call.
        NetConfig.requestInterceptor?.interceptor(this)
        val body = body()
        val url = path.toHttpUrlOrNull() ?: (NetConfig.host + path).toHttpUrl()
        val request = okHttpRequest.url(url).method(if (body == null) "GET" else "POST", body).build()
        val call = NetConfig.okHttpClient.newCall(request)
        try {
            val response = suspendCancellableCoroutine { c ->
                c.invokeOnCancellation { call.cancel() }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = c.resumeWithException(e)
                    override fun onResponse(call: Call, response: Response) = c.resume(response) { response.close() }
                })
            }
            val type = request.getKType()?.javaType ?: Any::class.java
            @Suppress("UNCHECKED_CAST")
            return response.use { NetConfig.converter.onConvert<M>(type, it) as M }
        } catch (e: Throwable) {
            if (NetConfig.debug) Log.e("Net", "${request.method} ${request.url}", e)
            throw e
        }
    }
}

class BodyRequest : BaseRequest() {
    private var json: String? = null
    private var parts: MultipartBody.Builder? = null
    private val uploadListeners = ArrayList<ProgressListener>()

    fun json(vararg body: Pair<String, Any?>) { json = JSONObject(body.toMap()).toString() }

    fun param(name: String, file: File?) {
        file ?: return
        val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaType()
        parts = (parts ?: MultipartBody.Builder().setType(MultipartBody.FORM)).addFormDataPart(name, file.name, file.asRequestBody(type))
    }

    fun addUploadListener(listener: ProgressListener) { uploadListeners += listener }

    override fun body(): RequestBody {
        if (uploadListeners.isNotEmpty()) okHttpRequest.tag(UploadListeners::class.java, UploadListeners(uploadListeners))
        return json?.toRequestBody("application/json; charset=utf-8".toMediaType())
            ?: parts?.build() ?: FormBody.Builder().build()
    }
}
