// Replacement of the Net HTTP library's OkHttpClient.Builder settings that live in NetConfig.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

/** When on, failed requests are logged. */
fun OkHttpClient.Builder.setDebug(debug: Boolean) = apply { NetConfig.debug = debug }

fun OkHttpClient.Builder.setRequestInterceptor(interceptor: RequestInterceptor) = apply { NetConfig.requestInterceptor = interceptor }

fun OkHttpClient.Builder.setConverter(converter: NetConverter) = apply { NetConfig.converter = converter }
