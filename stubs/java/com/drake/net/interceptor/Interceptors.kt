// Replacement of the Net HTTP library's interceptors: a hook on each request, and request/response logging.
package com.drake.net.interceptor

import android.util.Log
import com.drake.net.request.BaseRequest
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Runs on every Net request before it is built, e.g. to add common headers. */
interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}

/** Logs each exchange (when enabled) with the texts its subclass builds. */
abstract class LogRecordInterceptor(val enabled: Boolean, val requestByteCount: Long, val responseByteCount: Long) : Interceptor {
    protected abstract fun getRequestLog(request: Request): String?
    protected abstract fun getResponseLog(response: Response): String?

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled) return chain.proceed(request)
        // Neither byte count is used here; Net's interceptor caps each logged body with them.
        getRequestLog(request)?.let { Log.d(TAG, it) }
        return chain.proceed(request).also { response -> getResponseLog(response)?.let { Log.d(TAG, it) } }
    }

    private companion object { const val TAG = "NetLog" }
}
