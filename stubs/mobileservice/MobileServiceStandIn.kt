// Stand-in for the shop's mobile service (which can't be had here): a small JDK HttpServer on loopback.
// Its state is seeded from the data files beside it (each *.json file under its own name) and changes
// with the requests it carries out; every answer is computed from the request and that state. Each area
// of the shop registers its routes in its own file (CustomerRoutes.kt, ...).
package stubs.mobileservice

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

class MobileServiceStandIn(dataDir: File, private val port: Int = 0) {

    /** A request as a route sees it; [username] is the customer whose token came with it. */
    class Request(val method: String, val path: String, val body: JsonElement?, val username: String?) {
        fun field(name: String): String? = body?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)?.takeIf { !it.isJsonNull }?.asString
    }

    class Answer(val status: Int, val body: Any)

    private class Route(val method: String, val path: Regex, val handle: (Request, MatchResult) -> Answer)

    /** The stand-in's state: each data file's content under the file's name. */
    val data = JsonObject()

    /** Whether a checkout is paid: billing answers unpaid; only a test's own call sets it. */
    var paid = false
    private val tokens = mutableMapOf<String, String>()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    init {
        dataDir.listFiles { file -> file.extension == "json" }!!.sorted().forEach { file ->
            data.add(file.nameWithoutExtension, JsonParser.parseString(file.readText()))
        }
        CustomerRoutes(this)
        SubscriptionRoutes(this)
        ProductRoutes(this)
        PaymentRoutes(this)
        CheckoutRoutes(this)
        TicketRoutes(this)
    }

    /** The address the app is to call (its setting MOBILE_SERVICE_URL). */
    val url: String get() = "http://127.0.0.1:" + server!!.address.port

    fun route(method: String, path: String, handle: (Request, MatchResult) -> Answer) {
        routes += Route(method, Regex("/index.php/mobileService$path"), handle)
    }

    /** A new session token for [username]. */
    fun issueToken(username: String): String = UUID.randomUUID().toString().also { tokens[it] = username }

    fun error(status: Int, message: String, actions: List<Map<String, Any>> = emptyList()) =
        Answer(status, mapOf("message" to message, "actions" to actions))

    fun start(): MobileServiceStandIn {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        this.server = server
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val request = Request(exchange.requestMethod, path, text.takeIf { it.isNotBlank() }?.let(JsonParser::parseString), tokens[token])
        val answer = synchronized(this) {
            routes.firstNotNullOfOrNull { route ->
                route.path.matchEntire(path)?.takeIf { route.method == request.method }?.let { route.handle(request, it) }
            } ?: error(404, "No such request: ${request.method} $path")
        }
        val body = Gson().toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = MobileServiceStandIn(File(System.getProperty("mobileservice.data", "stubs/mobileservice")), Integer.getInteger("mobileservice.port", 0)).start()
            println("Mobile service stand-in: " + standIn.url)
        }
    }
}
