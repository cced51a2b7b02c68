/*
 * The setters are private, so installFromApp is the only writer; until it runs, readers see empty
 * strings and 0. @JvmStatic lets Java call it statically.
 */
package io.openim.android.ouicore.utils

/** The app's identity, sent with each request by the header interceptor. */
object AppRequestMeta {
    var appKey: String = ""
        private set
    var clientPackage: String = ""
        private set
    var appVersion: String = ""
        private set
    var appBuild: Int = 0
        private set

    @JvmStatic
    fun installFromApp(appKey: String, clientPackage: String, appVersion: String, appBuild: Int) {
        this.appKey = appKey
        this.clientPackage = clientPackage
        this.appVersion = appVersion
        this.appBuild = appBuild
    }
}
