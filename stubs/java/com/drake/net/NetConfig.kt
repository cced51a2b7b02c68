// Replacement of the Net HTTP library's global setup: base host, app context, OkHttp client, converter.
package com.drake.net

import android.content.Context
import com.drake.net.body.UploadProgressInterceptor
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    var host = ""
    lateinit var app: Context
    var okHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    var requestInterceptor: RequestInterceptor? = null
    var debug = false

    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context
        okHttpClient = OkHttpClient.Builder().apply(config).addNetworkInterceptor(UploadProgressInterceptor).build()
    }
}
