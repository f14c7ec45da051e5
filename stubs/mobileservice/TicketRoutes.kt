// The ticket library's requests of the mobile-service stand-in: the logged-in customer's tickets of
// tickets.json (dates relative to the answer's timestamp), the shop's manifest of manifest.json with the
// resources of resources.json listed, each resource's bytes, and anonymous sessions.
package stubs.mobileservice

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder

class TicketRoutes(private val service: MobileServiceStandIn) {

    private val resources: List<JsonObject>
        get() = service.data.getAsJsonObject("resources").getAsJsonArray("resources").map { it.asJsonObject }

    init {
        service.route("POST", "/customer/login/anonymous") { _, _ ->
            MobileServiceStandIn.Answer(200, mapOf("token" to service.issueToken(ANONYMOUS)))
        }
        service.route("GET", "/tickets") { request, _ ->
            val username = request.username?.takeIf { it != ANONYMOUS } ?: return@route service.error(401, "Please log in to see your tickets.")
            val tickets = service.data.getAsJsonObject("tickets").getAsJsonArray("tickets").map { it.asJsonObject }
                .filter { it.get("customer").asString == username }
                .map { ticket -> ticket.deepCopy().apply { remove("customer") } }
            MobileServiceStandIn.Answer(200, mapOf("timestamp" to System.currentTimeMillis() / 1000, "purchases" to tickets))
        }
        service.route("GET", "/manifest") { _, _ ->
            val manifest = service.data.getAsJsonObject("manifest").deepCopy().apply {
                remove("_about")
                add("resources", JsonArray().apply { resources.forEach { add(JsonObject().apply { add("key", it.get("key")) }) } })
            }
            MobileServiceStandIn.Answer(200, manifest)
        }
        service.route("GET", "/resources/(.+)") { _, match ->
            val key = URLDecoder.decode(match.groupValues[1], "UTF-8")
            val resource = resources.firstOrNull { it.get("key").asString == key } ?: return@route service.error(404, "There is no resource $key.")
            MobileServiceStandIn.Answer(200, mapOf("data" to resource.get("data").asString))
        }
    }

    companion object {
        const val ANONYMOUS = "anonymous"
    }
}
