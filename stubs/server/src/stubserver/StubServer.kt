/*
 * Stub server: a small working replacement of the app's backend, which can't be had,
 * with a plain stand-in of the sign-in service. Its state is stubs/server/seed.json, held in memory and
 * changed by the calls; the images and audio it names are the files of stubs/server/media.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** An answer other than 200: [body] is sent as JSON. */
class HttpError(val code: Int, val body: Any? = null) : Exception("HTTP $code")

fun fail(code: Int, message: String): Nothing = throw HttpError(code, mapOf("message" to message))

/** Starts on 127.0.0.1; [dir] holds seed.json and media/. */
class StubServer(private val dir: File = File("stubs/server"), private val log: Boolean = false) {
    private class Route(val method: String, val segments: List<String>, val open: Boolean, val handler: Call.() -> Any?)

    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    lateinit var store: Store
        private set
    var port = 0
        private set
    /** The address the app's settings (mixin.Vars) point at, ending in "/". */
    val baseUrl get() = "http://127.0.0.1:$port/"

    /** Tokens handed out by sign-in, to the user's id. */
    val tokens = mutableMapOf<String, Int>()
    /** What the server "e-mailed": address to the last message (sign-in links, password resets). */
    val mailbox = mutableMapOf<String, String>()

    fun mail(to: String, text: String) {
        mailbox[to] = text
        if (log) println("Mail to $to: $text")
    }
    /** One-time session tokens of the sign-in service, to the user's id. */
    val sessionTokens = mutableMapOf<String, Int>()
    /** Sign-in codes refused since the last sign-in; too many block the code route. */
    var failedCodes = 0

    init {
        accountRoutes()
        learningRoutes()
        classRoutes()
        route("GET", "/media/{name}", open = true) {
            val file = File(dir, "media/" + param("name")).takeIf { it.isFile } ?: fail(404, "No such file")
            Raw(file.readBytes(), contentTypes[file.extension] ?: "application/octet-stream")
        }
    }

    fun route(method: String, path: String, open: Boolean = false, handler: Call.() -> Any?) {
        routes += Route(method, segments(path), open, handler)
    }

    /** Binds [port] (0: a free one), loads the seed and returns the bound port. */
    fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        this.port = server.address.port
        store = Store.load(File(dir, "seed.json").readText().replace("{base}", baseUrl.trimEnd('/')))
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this.port
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            200 to dispatch(ex)
        } catch (e: HttpError) {
            e.code to e.body
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("message" to e.toString())
        }
        val raw = body as? Raw ?: Raw(toJson(body ?: emptyMap<String, Any>()).toString().toByteArray(), "application/json; charset=utf-8")
        if (log) println("${ex.requestMethod} ${ex.requestURI} -> $code")
        ex.responseHeaders.add("Content-Type", raw.type)
        ex.sendResponseHeaders(code, if (raw.bytes.isEmpty()) -1 else raw.bytes.size.toLong())
        ex.responseBody.use { it.write(raw.bytes) }
    }

    private fun dispatch(ex: HttpExchange): Any? {
        val path = segments(ex.requestURI.rawPath).map { URLDecoder.decode(it, "UTF-8") }
        val matching = routes.mapNotNull { route -> match(route.segments, path)?.let { route to it } }
        val (route, params) = matching.firstOrNull { it.first.method == ex.requestMethod }
            ?: fail(if (matching.isEmpty()) 404 else 405, "No route for ${ex.requestMethod} ${ex.requestURI.rawPath}")
        val call = Call(ex, params, this)
        if (!route.open) call.user
        return route.handler(call)
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = mutableMapOf<String, String>()
        pattern.zip(path).forEach { (p, s) ->
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }

    private fun segments(path: String) = path.split("/").filter { it.isNotEmpty() }

    private companion object {
        val contentTypes = mapOf("png" to "image/png", "wav" to "audio/wav", "jpg" to "image/jpeg", "html" to "text/html")
    }
}

/** A reply that isn't JSON. */
class Raw(val bytes: ByteArray, val type: String)

/** One request: its path parameters, query, body and the signed-in user. */
class Call(private val ex: HttpExchange, private val params: Map<String, String>, val server: StubServer) {
    val store get() = server.store
    val query: Map<String, String> by lazy { parseForm(ex.requestURI.rawQuery) }
    val body: ByteArray by lazy { ex.requestBody.readBytes() }
    val form: Map<String, String> by lazy { parseForm(String(body)) }
    val json: Obj by lazy { runCatching { parseJson(String(body)) }.getOrNull() as? Obj ?: fail(400, "A JSON object is expected") }

    /** The user of the Bearer token; 401 without a valid one. */
    val user: Obj by lazy {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val id = server.tokens[token] ?: fail(401, "Authentication credentials were not provided.")
        store.user(id) ?: fail(401, "User not found")
    }
    val userId get() = user.int("id")

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun setHeader(name: String, value: String) = ex.responseHeaders.add(name, value)
    fun param(name: String) = params.getValue(name)
    fun intParam(name: String) = param(name).toIntOrNull() ?: fail(404, "Not found")
    fun q(name: String) = query[name]?.takeIf { it.isNotEmpty() }
    fun qInt(name: String, default: Int) = q(name)?.toIntOrNull() ?: default
    fun qDouble(name: String, default: Double) = q(name)?.toDoubleOrNull() ?: default
    fun field(name: String) = form[name] ?: fail(400, "$name is required")

    /** The parts of a multipart/form-data body by name: their bytes. */
    fun parts(): Map<String, ByteArray> {
        val boundary = ("--" + (header("Content-Type")?.substringAfter("boundary=", "") ?: "")).toByteArray()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split(String(boundary, Charsets.ISO_8859_1)).mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }
}

fun parseForm(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
}

/** Paged like the backend's lists: count of all, results of the page. */
fun <T> page(items: List<T>, offset: Int, limit: Int) =
    mapOf("count" to items.size, "results" to items.drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0)))

fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrNull(1) ?: "stubs/server"), log = true)
    val port = server.start(args.getOrNull(0)?.toInt() ?: 8089)
    println("Stub server on http://127.0.0.1:$port/")
}
