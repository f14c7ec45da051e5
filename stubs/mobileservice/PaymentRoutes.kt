// The payment-method requests of the mobile-service stand-in: the methods of payments.json (a logged-in
// customer's saved ones first), saving a method with the values of its form, making a saved one the
// default and deleting one.
package stubs.mobileservice

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The payment methods of payments.json as the service shows them to a customer. */
class PaymentMethods(private val service: MobileServiceStandIn) {

    val data: JsonObject get() = service.data.getAsJsonObject("payments")

    fun method(id: String?): JsonObject? = data.getAsJsonArray("methods").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    fun savedOf(username: String): List<JsonObject> =
        data.getAsJsonArray("saved").map { it.asJsonObject }.filter { it.get("customer").asString == username }

    /** A saved method as the service shows it: its method's form, its own id, and its secret values only as their end. */
    fun savedMethod(saved: JsonObject): JsonObject = method(saved.get("method").asString)!!.deepCopy().apply {
        val values = saved.getAsJsonObject("parameters")
        val secret = get("layoutBlocks")?.asJsonArray.orEmpty().flatMap { it.asJsonObject.getAsJsonArray("fields") }.map { it.asJsonObject }
            .firstOrNull { it.getAsJsonObject("input")?.get("sensitive")?.asBoolean == true }
        addProperty("id", saved.get("id").asString)
        secret?.let { addProperty("description", "•••• " + values.get(it.get("name").asString).asString.takeLast(4)) }
        addProperty("isSaved", true)
        addProperty("isDefault", saved.get("isDefault").asBoolean)
        addProperty("canBeDefault", true)
        addProperty("isDeletable", true)
    }

    /** The methods offered to [username] (null: no one is logged in): their saved ones first. */
    fun offered(username: String?): JsonArray {
        val saved = username?.let(::savedOf).orEmpty().map(::savedMethod)
        return JsonArray().apply { (saved + data.getAsJsonArray("methods").map { it.asJsonObject }).forEach(::add) }
    }
}

class PaymentRoutes(private val service: MobileServiceStandIn) {

    private val methods = PaymentMethods(service)
    private val data: JsonObject get() = methods.data

    init {
        service.route("GET", "/payment/methods") { request, _ -> MobileServiceStandIn.Answer(200, methods.offered(request.username)) }
        service.route("POST", "/payment/methods") { request, _ ->
            val username = request.username ?: return@route service.error(401, "Please log in to save a payment method.")
            val method = methods.method(request.field("id")) ?: return@route service.error(404, "There is no such payment method.")
            val values = request.body!!.asJsonObject.getAsJsonObject("parameters") ?: JsonObject()
            val missing = method.get("layoutBlocks")?.asJsonArray.orEmpty().flatMap { it.asJsonObject.getAsJsonArray("fields") }.map { it.asJsonObject }
                .firstOrNull { it.getAsJsonObject("input")?.get("required")?.asBoolean == true && values.get(it.get("name").asString)?.asString.isNullOrBlank() }
            if (missing != null) {
                return@route service.error(422, missing.get("label").asString + " is required.")
            }
            val saved = JsonObject().apply {
                addProperty("customer", username)
                addProperty("id", "saved-" + (data.getAsJsonArray("saved").maxOfOrNull { it.asJsonObject.get("id").asString.removePrefix("saved-").toInt() }.let { (it ?: 0) + 1 }))
                addProperty("method", method.get("id").asString)
                add("parameters", values)
                // A customer's first saved method is their default.
                addProperty("isDefault", methods.savedOf(username).isEmpty())
            }
            data.getAsJsonArray("saved").add(saved)
            MobileServiceStandIn.Answer(200, methods.savedMethod(saved))
        }
        service.route("POST", "/payment/methods/([^/]+)/default") { request, match ->
            val username = request.username ?: return@route service.error(401, "Please log in.")
            val saved = methods.savedOf(username).firstOrNull { it.get("id").asString == match.groupValues[1] }
                ?: return@route service.error(404, "There is no such saved payment method.")
            methods.savedOf(username).forEach { it.addProperty("isDefault", it === saved) }
            MobileServiceStandIn.Answer(200, methods.savedMethod(saved))
        }
        service.route("DELETE", "/payment/methods/([^/]+)") { request, match ->
            val username = request.username ?: return@route service.error(401, "Please log in.")
            val saved = methods.savedOf(username).firstOrNull { it.get("id").asString == match.groupValues[1] }
                ?: return@route service.error(404, "There is no such saved payment method.")
            data.getAsJsonArray("saved").remove(saved)
            val shown = methods.savedMethod(saved)
            MobileServiceStandIn.Answer(200, mapOf("id" to saved.get("id").asString, "parameters" to emptyMap<String, String>(),
                "displayName" to listOfNotNull(shown.get("name").asString, shown.get("description")?.asString).joinToString(" ")))
        }
    }
}

private fun JsonArray?.orEmpty(): List<com.google.gson.JsonElement> = this?.toList() ?: emptyList()
