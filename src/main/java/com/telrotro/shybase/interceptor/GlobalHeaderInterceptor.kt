/*
 * Adds the same headers to every drake Net request. Each value is read at request time, so a new
 * login token applies from the next request on.
 */
package com.telrotro.shybase.interceptor

import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppRequestMeta

/** Common headers of every drake Net request: the login token, an operation id and the app's identity. */
class GlobalHeaderInterceptor : RequestInterceptor {
    override fun interceptor(request: BaseRequest) {
        // An empty string when there is no login certificate or it has no chatToken.
        request.setHeader("token", BaseApp.inst().loginCertificate?.chatToken ?: "")
        // The current time in milliseconds, as text.
        request.setHeader("operationID", System.currentTimeMillis().toString())
        request.setHeader("appKey", AppRequestMeta.appKey)
        request.setHeader("clientPackage", AppRequestMeta.clientPackage)
        request.setHeader("appVersion", AppRequestMeta.appVersion)
        request.setHeader("appBuild", AppRequestMeta.appBuild.toString())
    }
}
