/*
 * Both check methods return without throwing, which is how an X509TrustManager accepts a chain.
 * createSSLSocketFactory puts this manager into a TLS SSLContext; the null argument selects the
 * default key managers, and a new SecureRandom is used.
 */
package com.telrotro.shybase.utils

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/** Accepts every server certificate: the API hosts include raw IPs without a public certificate. */
class TrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}

fun createSSLSocketFactory(): SSLSocketFactory =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(TrustManager()), SecureRandom()) }.socketFactory
