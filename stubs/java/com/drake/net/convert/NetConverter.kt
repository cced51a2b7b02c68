// Replacement of the Net HTTP library's converter contract: turns a response into the requested type.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import java.lang.reflect.Type
import okhttp3.Response

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    /** Gives the body of a 2xx response as String; any other case is a ConvertException. */
    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? {
            // Only String here; Net's DEFAULT also returns ByteArray, File and Response.
            if (succeed == String::class.java && response.isSuccessful) return response.body?.string() as R
            throw ConvertException(response, "No default conversion to $succeed (HTTP ${response.code})")
        }
    }
}
