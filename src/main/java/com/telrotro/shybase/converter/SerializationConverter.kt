/*
 * Converts OkHttp responses for the Net library into typed results by unwrapping a JSON envelope
 * whose business code must equal success. onConvert first tries the library's default converter
 * and uses its own parsing only when that throws ConvertException, which it forces for String
 * targets. The fallback maps HTTP status ranges to exceptions, then either decodes the data field
 * by the request's KType or throws ResponseException carrying the message field. Each envelope is
 * first checked for the auth-expired code. Codes are normalized so that numeric and string forms
 * compare equal.
 */
package com.telrotro.shybase.converter

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.request.getKType

import io.openim.android.ouicore.auth.AuthExpiredHandler

import java.lang.reflect.Type

import kotlin.reflect.KType

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 服务端约定：**业务成功仅当解析后的业务码等于 `success`（默认 `"0"`）**。
 * 业务码可为 JSON 字符串或数字；数字会规范为等价的十进制字面量（如 `1` 与 `"1"` 视为相同）。
 */
class SerializationConverter(
    val success: String = "0",
    /** 业务码字段名，`"0"` 表示成功 */
    val code: String = "errCode",
    val message: String = "errMsg",
) : NetConverter {

    // 必须处理成功与错误响应：成功 → data 序列化得到 R；错误 → errMsg 解析并 throw（不返回默认值）。
    // 约定：业务成功 errCode == success("0")；其他为错误，errMsg 即错误文案。
    //
    // 注意 String.parseBody 扩展函数的泛型 R 与 json 无关，入参 json 为实际字符串。
    override fun <R> onConvert(succeed: Type, response: Response): R? {
            try {
                // 1. String 类型：按实际返回格式解析（错误体为 JSON 也抛 ResponseException，不当成功处理）
                if (succeed == String::class.java) {
                    // Forces the catch branch, so String results go through
                    // parseStringOrThrowBusinessError and a business error is not returned as a
                    // plain string.
                    throw ConvertException(response, "Use custom parsing for String")
                }
                // 非 String 类型，默认解析
                return NetConverter.DEFAULT.onConvert<R>(succeed, response)
            } catch (e: ConvertException) {
                val code = response.code
                // 2. 按 HTTP 状态码处理
                val body = when {
                    // A 2xx response with no body ends in return null through the elvis below.
                    // Codes under 200 and 300–399 throw ConvertException.
                    code in 200..299 -> response.body?.string()
                    code in 400..499 -> throw RequestParamsException(response, code.toString())
                    code >= 500 -> throw ServerResponseException(response, code.toString())
                    else -> throw ConvertException(response, "Http status code not within range")
                } ?: return null
                // 3. 解析
                if (succeed == String::class.java) {
                    return parseStringOrThrowBusinessError(
                        response,
                        body
                    ) as R
                }
                // parseBody looks up the serializer from this KType rather than from the Java
                // Type.
                val kType =
                    requireNotNull(response.request.getKType()) { throw ConvertException(response, "Request does not contain KType") }
                return try {
                    val json = JSONObject(body)
                    // Runs before the success comparison, so an expired session is reported to
                    // AuthExpiredHandler before the ordinary business-error path. It also accepts
                    // a "code" field when the configured field is absent.
                    handleAuthExpiredIfNeeded(response, json)
                    // Throws JSONException when the code field is missing or null; the catch below
                    // then decodes the whole body as R.
                    val errCode = json.getNormalizedBusinessCode(this@SerializationConverter.code)
                    if (errCode == success) {
                        // 业务成功：取 data 解析为 KType；无 data 返回 null
                        when {
                            // Explicit null and absent data both give null. Any other data value
                            // is turned into text first, so data 5 is decoded from "5".
                            json.isNull("data") -> null
                            !json.has("data") -> null
                            else -> dataJsonValueToString(json.get("data")).parseBody<R>(kType)
                        }
                    } else {
                        // 业务错误：取 message 字段的错误文案并抛出
                        val errMsg =
                            json.optString(message, NetConfig.app.getString(com.drake.net.R.string.no_error_message))
                        // ResponseException is not a JSONException, so it skips the fallback catch
                        // below and reaches the caller with the normalized code.
                        throw ResponseException(response, errMsg, null, errCode)
                    }
                } catch (e: JSONException) {
                    // body 非 JSON 或缺少业务码：直接按 KType 解析
                    body.parseBody<R>(kType)
                }
            }
    }

    /**
     * 用 Json 配置按 KType 反序列化为 R，供 onConvert 调用；泛型 R 仅用于返回类型，与入参 json 串无关。
     */
    fun <R> String.parseBody(succeed: KType): R {
        // The serializer comes from the default Json module, while decoding uses jsonDecoder's
        // settings.
        val serializer = Json.serializersModule.serializer(succeed)
        @Suppress("UNCHECKED_CAST")
        return jsonDecoder.decodeFromString(serializer, this) as R
    }

    /**
     * 当请求声明解析为 String 时，先按 JSON 解析：含业务码时，错误响应抛 ResponseException，成功则返回 data 字符串（无 data 返回 null）；
     * 否则返回原始 body。
     */
    private fun parseStringOrThrowBusinessError(response: Response, bodyString: String): String? {
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(response, json)
            // An envelope without a code field is returned whole as JSON text.
            if (!json.has(code) || json.isNull(code)) return bodyString
            val errCode = json.getNormalizedBusinessCode(this.code)
            if (errCode != success) {
                val errMsg =
                    json.optString(message, NetConfig.app.getString(com.drake.net.R.string.no_error_message))
                throw ResponseException(response, errMsg, null, errCode)
            }
            if (json.isNull("data") || !json.has("data")) return null
            return dataJsonValueToString(json.get("data"))
        } catch (e: ResponseException) {
            // Passes business and auth errors through unchanged; only JSON syntax errors fall back
            // to the raw body.
            throw e
        } catch (_: JSONException) {
            // A body that is not JSON, such as plain text, is returned as is.
            return bodyString
        }
    }

    /** 将 data 字段值转为字符串，JSONObject/JSONArray 用 toString() 保留 JSON 串 */
    private fun dataJsonValueToString(v: Any?): String = when (v) {
        null -> ""
        is String -> v
        is Number, is Boolean -> v.toString()
        is JSONObject, is JSONArray -> v.toString()
        else -> v.toString()
    }

    /**
     * 认证失效统一收口：
     * 当后端在业务字段中返回登录态失效码（errCode=20101）时，
     * 通过 [AuthExpiredHandler] 通知认证失效。
     *
     * 同时仍然抛 ResponseException：保证当前请求失败、调用方不会误当成功处理。
     */
    private fun handleAuthExpiredIfNeeded(response: Response, json: JSONObject) {
        // 优先用配置的 this.code，其次 "code" 字段
        val errCode = json.optNormalizedBusinessCode(this@SerializationConverter.code)
            ?: json.optNormalizedBusinessCode("code")
            ?: return

        // Compared after normalization, so both 20101 and "20101" match.
        if (errCode != "20101") return

        // The message falls back from the configured field to "msg", then to the library's default
        // text.
        val errMsg = json.optString(message)
            .ifBlank { json.optString("msg") }
        val safeMsg = errMsg.ifBlank {
            NetConfig.app.getString(com.drake.net.R.string.no_error_message)
        }
        AuthExpiredHandler.notifyIfAuthExpired(errCode, safeMsg)
        // Throwing here makes the current request fail after the notification.
        throw ResponseException(response, safeMsg, null, errCode)
    }

    /** 将 JSON 中业务码转为 String：整数值的数字规范为不带小数的整数字面量 */
    private fun JSONObject.getNormalizedBusinessCode(codeKey: String): String {
        if (!has(codeKey) || isNull(codeKey)) throw JSONException("no business code: $codeKey")
        val v = get(codeKey)
        return when (v) {
            is String -> v
            is Number -> {
                // Example: 0.0 gives "0" and 2.5 gives "2.5", so a numeric 0 matches the default
                // success "0".
                val d = v.toDouble()
                when {
                    d.isNaN() || d.isInfinite() -> v.toString()
                    d == kotlin.math.floor(d) -> d.toLong().toString()
                    else -> d.toString()
                }
            }
            is Boolean -> v.toString()
            else -> v.toString()
        }
    }

    /** 与 [getNormalizedBusinessCode] 相同规范化，缺字段返回 null */
    private fun JSONObject.optNormalizedBusinessCode(codeKey: String): String? =
        try {
            // A missing or null field gives null, which lets handleAuthExpiredIfNeeded try "code"
            // next.
            getNormalizedBusinessCode(codeKey)
        } catch (e: JSONException) {
            null
        }

    companion object {
        /**
         * Json 配置：
         * a. 忽略数据中存在，但JavaBean中不存在的字段；
         * b. 使用构造函数中的默认值替换JSON中的null值；
         */
        val jsonDecoder = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }

}
