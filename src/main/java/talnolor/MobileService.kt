/*
 * Talks to the shop's mobile service over a Ktor CIO client. Both call and exchange go through
 * send, which joins the configured base URL and a path, attaches the stored session token and any
 * JSON body, and feeds the answer's Date header to the server clock. call throws on a non-2xx
 * status, while exchange returns any status together with the parsed body. Paths come from the
 * constants or from typed resources through path.
 */
package talnolor

import de.talnolor.app.MainConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.resources.href
import io.ktor.resources.serialization.ResourcesFormat
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The shop's mobile service. Its address is the setting MOBILE_SERVICE_URL; bodies are the shop's
 * JSON ([JsonMapper.gson]); the logged-in customer's token goes with every request.
 */
class MobileService(
    private val config: MainConfig,
    private val preferences: SharedPrefsWrapper,
    private val clock: ServerClock
) {
    /**
     * With expectSuccess off, Ktor does not throw on error statuses. That lets call read the body
     * and build ServiceException itself, and lets exchange return error answers.
     */
    private val client = HttpClient(CIO) { expectSuccess = false }

    /** Sends the request; an answer other than 2xx throws [ServiceException] with what the service sent. */
    suspend fun <T> call(method: HttpMethod, path: String, body: Any?, type: Type): T {
        val response = send(method, path, body)
        val text = response.bodyAsText()
        // For example, a 404 lands here. An error body that does not parse as Payload gives an
        // empty Payload instead of a parse error.
        if (response.status.value !in 200..299) {
            val payload = runCatching { JsonMapper.gson.fromJson(text, ServiceException.Payload::class.java) }.getOrNull()
            throw ServiceException(response.status.value, payload ?: ServiceException.Payload())
        }
        // The caller's T is not checked against type, so the two must describe the same class.
        return JsonMapper.gson.fromJson(text, type)
    }

    /** Sends the request and hands back any answer with its status. */
    suspend fun <T> exchange(method: HttpMethod, path: String, body: Any?, type: Type): ResponseWrapper<T> {
        val response = send(method, path, body)
        // Unlike call, the body is parsed whatever the status, so an error body must also fit
        // type.
        return ResponseWrapper(response.status.value, JsonMapper.gson.fromJson(response.bodyAsText(), type))
    }

    private suspend fun send(method: HttpMethod, path: String, body: Any?): HttpResponse {
        // Without a base URL, the call fails before any request is sent.
        val base = config.getMobileServiceUrl() ?: throw IllegalStateException("MOBILE_SERVICE_URL is not set")
        // Trailing slashes are trimmed, so a base ending in '/' and a path starting with '/' join
        // with a single slash.
        val response = client.request(base.trimEnd('/') + path) {
            this.method = method
            // With no stored token, the request goes out with no Authorization header.
            preferences.getString(PrefKey.SESSION_TOKEN, null)?.let { header(HttpHeaders.Authorization, "Bearer $it") }
            // A null body sends neither a content type nor a body, as for the current-customer GET
            // and the anonymous login.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(JsonMapper.gson.toJson(body))
            }
        }
        // The Date header is parsed in the HTTP date form with a US locale. A missing or
        // unparsable header leaves the clock as it was.
        response.headers[HttpHeaders.Date]?.let { date ->
            runCatching { SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date) }.getOrNull()?.let(clock::update)
        }
        return response
    }

    /**
     * Fixed paths, relative to the service base, that send appends to it.
     */
    companion object {
        const val LOGIN = "/index.php/mobileService/customer/login"
        const val TCONNECT_SERVERS = "/index.php/mobileService/tconnect/servers"
        const val SUBSCRIPTIONS = "/index.php/mobileService/subscriptions"
        const val PRODUCT_SEARCH = "/index.php/mobileService/products/search"
        const val TOPSELLERS = "/index.php/mobileService/products/topsellers"
        const val CART_PRICE = "/index.php/mobileService/cart/price"
        const val CHECKOUT = "/index.php/mobileService/cart/checkout"
        const val PAYMENT_METHODS = "/index.php/mobileService/payment/methods"
        const val ANONYMOUS_LOGIN = "/index.php/mobileService/customer/login/anonymous"
        const val TICKETS = "/index.php/mobileService/tickets"
        const val MANIFEST = "/index.php/mobileService/manifest"
        const val RESOURCES = "/index.php/mobileService/resources"

        /** The path of a resource of the service (such as [CustomerResource.PasswordReset]). */
        inline fun <reified T> path(resource: T): String = href(ResourcesFormat(), resource)
    }
}
