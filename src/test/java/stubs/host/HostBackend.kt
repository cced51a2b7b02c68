// Test side of the backend replacement: before each Robolectric test creates the application, a fresh Backend runs, the app's
// host-list setting points at it, and the JVM's default trust store trusts its certificate as a device trusts a real server's.
package stubs.host

import io.openim.android.ouicore.utils.RemoteApiHostListSource
import java.io.File
import java.security.KeyStore
import okhttp3.tls.HeldCertificate
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.backend.Backend

class HostBackend : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Each test is a fresh process to ARouter too: its init flags are static, so the new application inits it again.
        for (name in listOf("ARouter", "_ARouter")) {
            Class.forName("com.alibaba.android.arouter.launcher.$name", true, javaClass.classLoader)
                .getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        current?.close()
        current = Backend(cert = cert).also {
            it.down = downAtStart
            System.setProperty(RemoteApiHostListSource.LOCAL_URL_PROPERTY, it.hostListUrl)
        }
    }

    companion object {
        private const val CERT_PROPERTY = "backend.cert"
        private var current: Backend? = null

        /** One certificate for every backend of this JVM (each sandbox reads it back from a property). */
        @JvmStatic
        val cert: HeldCertificate by lazy {
            System.getProperty(CERT_PROPERTY)?.let { HeldCertificate.decode(it) } ?: Backend.newCertificate().also { held ->
                val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("backend", held.certificate) }
                val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
                file.outputStream().use { store.store(it, "backend".toCharArray()) }
                System.setProperty("javax.net.ssl.trustStore", file.path)
                System.setProperty("javax.net.ssl.trustStorePassword", "backend")
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
                System.setProperty(CERT_PROPERTY, held.certificatePem() + held.privateKeyPkcs8Pem())
            }
        }

        /** Set in a test class's @BeforeClass: how the backend is down when the application starts. */
        @JvmField
        var downAtStart: Backend.Down? = null

        /** The backend the application started against. */
        @JvmStatic
        val main: Backend get() = current!!
    }
}
