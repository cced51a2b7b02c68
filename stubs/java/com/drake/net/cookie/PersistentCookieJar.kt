// Replacement of the Net HTTP library's cookie jar: cookies kept in the app's SharedPreferences.
package com.drake.net.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class PersistentCookieJar(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("net_cookies", Context.MODE_PRIVATE)

    private fun Cookie.key() = "$domain|$path|$name"

    /** An expired cookie from the server deletes the stored one. */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val now = System.currentTimeMillis()
        prefs.edit().apply {
            cookies.forEach { if (it.expiresAt < now) remove(it.key()) else putString(it.key(), it.toString()) }
        }.apply()
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val stored = prefs.all.mapNotNull { (key, value) ->
            Cookie.parse("https://${key.substringBefore('|')}/".toHttpUrl(), value as String)
        }
        val (expired, live) = stored.partition { it.expiresAt < now }
        if (expired.isNotEmpty()) prefs.edit().apply { expired.forEach { remove(it.key()) } }.apply()
        return live.filter { it.matches(url) }
    }
}
