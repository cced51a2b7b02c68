/*
 * Builds the request and response text for the Net library's log-recording interceptor and keeps
 * its enable flag and byte caps. By default the caps are 1,048,576 bytes of request body and
 * 4,194,304 bytes of response body. Bodies are printed only for plain, json, xml and html
 * subtypes, or as form or multipart fields. Other types print a notice instead.
 */
package com.telrotro.shybase.interceptor

import com.drake.net.body.name
import com.drake.net.body.peekBytes
import com.drake.net.body.value
import com.telrotro.shybase.utils.json
import kotlinx.serialization.encodeToString
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class LogRecordInterceptor @JvmOverloads constructor(
    enabled: Boolean,
    requestByteCount: Long = 1024 * 1024,
    responseByteCount: Long = 4096 * 1024
) : com.drake.net.interceptor.LogRecordInterceptor(enabled, requestByteCount, responseByteCount) {

    override fun getRequestLog(request: Request): String? {
        return request.body.let {
            // A request with no body yields null instead of a log string, so bodyless calls such
            // as plain GETs produce no request text here.
            it ?: return@let null
            val contentType = it.contentType()
            // Multipart parts appear as name=value pairs joined by &, and form bodies as their
            // encoded bytes.
            val requestParams = when (it) {
                is MultipartBody -> it.parts.joinToString("&") { part -> part.name() + "=" + part.value() }
                is FormBody -> it.peekBytes(requestByteCount).utf8()
                else -> {
                    val array = arrayOf("plain", "json", "xml", "html")
                    // Only the subtype is compared, so application/json matches but a subtype such
                    // as vnd.api+json does not.
                    if (array.contains(it.contentType()?.subtype)) {
                        it.peekBytes(requestByteCount).utf8()

                    } else {
                        "${contentType} does not support output logs"
                    }
                }
            }
            val headers: String = try {
                // The headers become a name-to-value map. If a name repeats, the later value wins.
                // If encoding fails, the headers field is empty.
                json.encodeToString<Map<String, String>>(request.headers.toMap())
            } catch (e: Exception) {
                e.printStackTrace()
                "";
            }
            ">>>>>>>>>>>>>>Request: ${request.method}\ncontentType: ${request.body?.contentType()}\nurl: ${request.url}\nheaders: ${headers}\nparams: $requestParams"
        }
    }

    override fun getResponseLog(response: Response): String {
        val responseBody = response.body
        // With no response body the subtype is null, so the log reads "null does not support
        // output logs".
        val responseSubtype = responseBody?.contentType()?.subtype
        val array = arrayOf("plain", "json", "xml", "html")
        val rawBody = if (array.contains(responseSubtype)) {
            responseBody?.peekBytes(responseByteCount)?.utf8()
        } else {
            "${responseBody?.contentType()} does not support output logs"
        }

        // JSON 响应经 JSONObject/JSONArray 重新序列化，解析失败时保留原文
        val body = if (responseSubtype == "json" && rawBody != null) {
            when {
                // Only text that starts exactly with { or [ is re-parsed. Text with leading
                // whitespace, or a capped body that fails to parse, is logged as it is.
                rawBody.startsWith("{") -> {
                    try {
                        JSONObject(rawBody).toString()
                    } catch (e: Throwable) {
                        rawBody
                    }
                }
                rawBody.startsWith("[") -> {
                    try {
                        JSONArray(rawBody).toString()
                    } catch (e: Throwable) {
                        rawBody
                    }
                }
                else -> rawBody
            }
        } else {
            rawBody
        }

        return "<<<<<<<<<<<<<Response: ${response.request.method}\nurl: ${response.request.url}\nbody: $body"
    }
}
