// The subscription requests of the mobile-service stand-in: the logged-in customer's subscriptions of
// subscriptions.json, and their cancellation.
package stubs.mobileservice

import com.google.gson.JsonObject

class SubscriptionRoutes(private val service: MobileServiceStandIn) {

    private fun subscriptionsOf(username: String): List<JsonObject> =
        service.data.getAsJsonObject("subscriptions").getAsJsonArray("subscriptions").map { it.asJsonObject }
            .filter { it.get("customer").asString == username }

    init {
        service.route("GET", "/subscriptions") { request, _ ->
            val username = request.username ?: return@route service.error(401, "Please log in to see your subscriptions.")
            MobileServiceStandIn.Answer(200, subscriptionsOf(username).map(::publicData))
        }
        service.route("POST", "/subscriptions/(\\d+)/cancel") { request, match ->
            val username = request.username ?: return@route service.error(401, "Please log in to cancel a subscription.")
            val subscription = subscriptionsOf(username).firstOrNull { it.get("id").asLong == match.groupValues[1].toLong() }
                ?: return@route service.error(404, "There is no such subscription.")
            if (subscription.get("status").asString != "active" || !subscription.get("cancellable").asBoolean) {
                return@route service.error(409, "This subscription can't be cancelled.")
            }
            // It stays valid until the end of the term already paid for.
            subscription.addProperty("status", "cancelled")
            subscription.addProperty("cancellable", false)
            MobileServiceStandIn.Answer(200, publicData(subscription))
        }
    }

    /** A subscription as the service shows it to its customer. */
    private fun publicData(subscription: JsonObject): JsonObject = subscription.deepCopy().apply { remove("customer") }
}
