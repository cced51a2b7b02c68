// Replacement of the app's REST backend (a server that cannot be had): HTTPS on 127.0.0.1 with a certificate made at run time,
// routes under /openChat/ answered in the {errCode, errMsg, errDlt, data} envelope from in-memory state seeded from stubs/backend-seed.json
// (qrcode/{key} answers the code that a scanned link stands for).
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class Backend(
    seed: File = File("stubs/backend-seed.json"),
    cert: HeldCertificate = newCertificate(),
) : Closeable {

    /** What a route handler gets: the parsed JSON body, the `token` header and the body's bytes. */
    class Call(val body: JsonObject, val token: String?, val bytes: ByteArray = ByteArray(0)) {
        fun str(key: String): String? = (body[key] as? JsonPrimitive)?.content
    }

    /** A set of routes in its own file of this package, a class named *Routes: every Backend installs them all. */
    fun interface Routes {
        fun install(backend: Backend)
    }

    /** Thrown by a handler: answered as errCode/errMsg with null data. */
    class Fail(val code: Int, message: String) : Exception(message)

    /** The whole seed file: route sets may read their own sections. */
    val seed = Json.parseToJsonElement(seed.readText()).jsonObject
    val config: MutableMap<String, JsonElement> = ConcurrentHashMap(this.seed.getValue("config").jsonObject)
    val users: MutableList<MutableMap<String, JsonElement>> =
        this.seed.getValue("users").jsonArray.mapTo(CopyOnWriteArrayList()) { ConcurrentHashMap(it.jsonObject) }

    /** Route (path after /openChat/) -> handler returning the `data` of the answer. */
    val routes = ConcurrentHashMap<String, (Call) -> JsonElement?>()

    /**
     * How the server is down: DROP closes each connection unanswered (an IOException in the client), UNAVAILABLE answers 503,
     * REFUSE stops listening (connection refused) until the server is up again on the same port.
     */
    enum class Down { DROP, UNAVAILABLE, REFUSE }

    @Volatile
    var down: Down? = null
        set(value) {
            if (value == Down.REFUSE) server.stop(0) else if (field == Down.REFUSE) server = serve(port)
            field = value
        }

    /** Requests carrying one of these tokens get errCode 20101 (auth expired). */
    val expiredTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val sslContext = HandshakeCertificates.Builder().heldCertificate(cert).build().sslContext()
    private var server = serve(0)
    private val port = server.address.port

    val host: String get() = "127.0.0.1:$port"
    val hostListUrl: String get() = "https://$host$HOST_LIST_PATH"

    /** Lines of the host-list text; this server alone by default. */
    @Volatile
    var hostList: List<String> = listOf(host)

    init {
        routes["common/config"] = { JsonObject(config) }
        routes["account/login"] = { c ->
            val user = users.find { it.str("account") == c.str("account") && it.str("password") == c.str("password") }
                ?: throw Fail(WRONG_LOGIN, "wrong account or password")
            JsonObject(user.filterKeys { it in CERTIFICATE })
        }
        routes["user/current"] = { c ->
            val user = userOf(c.token)
            JsonObject(user.getValue("profile").jsonObject + mapOf(
                "uid" to user.getValue("userID"), "name" to user.getValue("nickname"), "phone" to user.getValue("phone"),
                "inviteCode" to user.getValue("inviteCode"), "detailPic" to user.getValue("faceURL")))
        }
        this.seed.getValue("qrcodes").jsonObject.forEach { (key, code) -> routes["qrcode/$key"] = { code } }
        classesIn(javaClass.packageName).filter { it.endsWith("Routes") && '$' !in it }
            .forEach { (Class.forName(it).getDeclaredConstructor().newInstance() as Routes).install(this) }
    }

    private fun serve(port: Int) = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext)
        executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        createContext("/") { handle(it) }
        start()
    }

    /** The user whose chatToken is [token]; errCode 20101 otherwise. */
    fun userOf(token: String?): MutableMap<String, JsonElement> =
        users.find { it.str("chatToken") == token } ?: throw Fail(AUTH_EXPIRED, "token invalid")

    override fun close() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            if (down == Down.DROP) throw IOException("backend down")
            val path = ex.requestURI.path
            val (code, bytes) = when {
                down == Down.UNAVAILABLE -> 503 to ByteArray(0)
                path == HOST_LIST_PATH -> 200 to hostList.joinToString("\n").toByteArray()
                path == HEALTH_PATH -> 200 to """{"status":"ok"}""".toByteArray()
                path.removePrefix(API_PREFIX).trimStart('/') == OBJECT_PATH -> stored(ex.requestURI.query.orEmpty())
                else -> api(path.removePrefix(API_PREFIX), ex).let { (code, text) -> code to text.toByteArray() }
            }
            ex.responseHeaders.add("Content-Type", if (path == HOST_LIST_PATH) "text/plain" else "application/json; charset=utf-8")
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    /** The app's image proxy: the uploaded object named by `path=` (with or without a leading slash), as it was stored. */
    private fun stored(query: String): Pair<Int, ByteArray> =
        UploadRoutes.stored[query.substringAfter("path=").trimStart('/')]?.let { 200 to it } ?: (404 to ByteArray(0))

    private fun api(route: String, ex: HttpExchange): Pair<Int, String> {
        val handler = routes[route] ?: return 404 to ""
        val bytes = ex.requestBody.readBytes()
        val text = bytes.decodeToString()
        val token = ex.requestHeaders.getFirst("token")
        val answer = try {
            if (token != null && token in expiredTokens) throw Fail(AUTH_EXPIRED, "token expired")
            envelope(0, "", handler(Call(body(text), token, bytes)))
        } catch (f: Fail) {
            envelope(f.code, f.message.orEmpty(), null)
        }
        return 200 to answer.toString()
    }

    /** A JSON body as it is; any other (empty, or a multipart upload, which handlers read from the bytes) as {}. */
    private fun body(text: String): JsonObject =
        runCatching { Json.parseToJsonElement(text).jsonObject }.getOrDefault(JsonObject(emptyMap()))

    private fun envelope(code: Int, msg: String, data: JsonElement?) = buildJsonObject {
        put("errCode", code); put("errMsg", msg); put("errDlt", ""); put("data", data ?: JsonNull)
    }

    companion object {
        const val API_PREFIX = "/openChat/"
        const val HEALTH_PATH = "/openChat/health"
        const val HOST_LIST_PATH = "/source/xgfc/xgfc.js"
        const val OBJECT_PATH = "user/avatar"
        const val AUTH_EXPIRED = 20101
        const val WRONG_LOGIN = 20001
        /** Names of the classes of [packageName] in class-path directories. */
        @JvmStatic
        fun classesIn(packageName: String): Set<String> =
            Backend::class.java.classLoader.getResources(packageName.replace('.', '/')).toList().filter { it.protocol == "file" }
                .flatMap { File(it.toURI()).list().orEmpty().filter { f -> f.endsWith(".class") } }
                .mapTo(HashSet()) { "$packageName.${it.removeSuffix(".class")}" }

        @JvmStatic
        fun newCertificate(): HeldCertificate =
            HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build()

        private val CERTIFICATE = setOf("userID", "nickname", "faceURL", "imToken", "chatToken")

        private fun Map<String, JsonElement>.str(key: String) = (this[key] as? JsonPrimitive)?.content
    }
}
