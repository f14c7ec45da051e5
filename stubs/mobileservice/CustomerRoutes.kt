// The customer requests of the mobile-service stand-in: login against the customers of customers.json,
// password reset, the resent registration mail and the T-Connect servers of tconnect.json.
package stubs.mobileservice

import com.google.gson.JsonObject

class CustomerRoutes(private val service: MobileServiceStandIn) {

    private val customers get() = service.data.getAsJsonObject("customers").getAsJsonArray("customers").map { it.asJsonObject }

    private fun customer(username: String?): JsonObject? = customers.firstOrNull { it.get("username").asString == username }

    init {
        service.route("POST", "/customer/login") { request, _ ->
            val customer = customer(request.field("username"))
            when {
                customer == null || customer.get("password").asString != request.field("password") ->
                    service.error(401, "The user name or the password is wrong.")
                !customer.get("confirmed").asBoolean -> service.error(
                    403, "Please confirm your e-mail address first.",
                    listOf(
                        mapOf("type" to "action", "label" to "Send the e-mail again", "actionParams" to mapOf("identifier" to "resubmit-registration-mail")),
                        mapOf("type" to "cancel", "label" to "Cancel")
                    )
                )
                else -> MobileServiceStandIn.Answer(200, mapOf("token" to service.issueToken(customer.get("username").asString), "customer" to publicData(customer)))
            }
        }
        service.route("POST", "/customer/password/reset") { request, _ ->
            val customer = customer(request.field("username")) ?: return@route service.error(404, "There is no customer with this user name.")
            MobileServiceStandIn.Answer(200, mapOf("message" to "We have sent a link to reset your password to ${customer.get("email").asString}."))
        }
        service.route("POST", "/customer/confirmation/email/send") { request, _ ->
            val customer = customer(request.field("username")) ?: return@route service.error(404, "There is no customer with this user name.")
            MobileServiceStandIn.Answer(200, mapOf("message" to "We have sent the confirmation e-mail again to ${customer.get("email").asString}."))
        }
        service.route("GET", "/tconnect/servers") { _, _ ->
            MobileServiceStandIn.Answer(200, service.data.getAsJsonObject("tconnect").getAsJsonArray("servers"))
        }
    }

    /** A customer as the service shows them: everything but the password. */
    private fun publicData(customer: JsonObject): JsonObject = customer.deepCopy().apply { remove("password") }
}
