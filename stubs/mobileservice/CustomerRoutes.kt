// The customer requests of the mobile-service stand-in: login against the customers of customers.json,
// password reset, the resent registration mail, the T-Connect servers of tconnect.json, and the customer
// data and login credentials forms of customer_forms.json with their saving (registration included).
package stubs.mobileservice

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class CustomerRoutes(private val service: MobileServiceStandIn) {

    private val customers: JsonArray get() = service.data.getAsJsonObject("customers").getAsJsonArray("customers")

    private fun customer(username: String?): JsonObject? =
        customers.map { it.asJsonObject }.firstOrNull { it.get("username").asString == username }

    private fun form(name: String, loggedIn: Boolean): JsonArray = JsonArray().apply {
        for (block in service.data.getAsJsonObject("customer_forms").getAsJsonArray(name)) {
            val copy = block.asJsonObject.deepCopy()
            val fields = copy.getAsJsonArray("fields")
            fields.removeAll { loggedIn && it.asJsonObject.get("registrationOnly")?.asBoolean == true }
            add(copy)
        }
    }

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
        service.route("GET", "/customer/fields") { request, _ ->
            MobileServiceStandIn.Answer(200, mapOf("blocks" to form("customer", request.username != null)))
        }
        service.route("GET", "/customer/current") { request, _ ->
            val customer = customer(request.username) ?: return@route service.error(401, "Please log in.")
            MobileServiceStandIn.Answer(200, mapOf("customer" to publicData(customer)))
        }
        service.route("POST", "/customer/save") { request, _ -> saveCustomer(request) }
        service.route("GET", "/customer/login/credentials/fields") { _, _ ->
            MobileServiceStandIn.Answer(200, mapOf("blocks" to form("credentials", true)))
        }
        service.route("POST", "/customer/login/credentials/save") { request, _ ->
            val customer = customer(request.username) ?: return@route service.error(401, "Please log in.")
            val values = request.body!!.asJsonObject.getAsJsonObject("credentials")
            val errors = missing("credentials", values, true)
            if (errors.isEmpty() && values.get("current_password").asString != customer.get("password").asString) {
                errors += fieldError("credentials", "current_password", "The current password is wrong.")
            }
            if (errors.isNotEmpty()) return@route MobileServiceStandIn.Answer(422, mapOf("errors" to errors))
            customer.add("password", values.get("new_password"))
            MobileServiceStandIn.Answer(200, emptyMap<String, Any>())
        }
    }

    /** Registers a customer (without a session) or saves the logged-in customer's data. */
    private fun saveCustomer(request: MobileServiceStandIn.Request): MobileServiceStandIn.Answer {
        val values = request.body!!.asJsonObject.getAsJsonObject("customer")
        val current = customer(request.username)
        val errors = missing("customer", values, current != null)
        val email = values.get("email")?.takeUnless { it.isJsonNull }?.asString
        val owner = customers.map { it.asJsonObject }.firstOrNull { it.get("email").asString == email }
        if (email != null && owner != null && owner !== current) {
            errors += fieldError("customer", "email", "This e-mail address is already registered.")
        }
        if (errors.isNotEmpty()) return MobileServiceStandIn.Answer(422, mapOf("errors" to errors))
        if (current == null) {
            val customer = values.deepCopy().apply {
                add("username", JsonPrimitive(email))
                add("confirmed", JsonPrimitive(true))
            }
            customers.add(customer)
            return MobileServiceStandIn.Answer(200, mapOf("username" to email))
        }
        val emailChanged = email != current.get("email").asString
        values.entrySet().filter { it.key != "password" }.forEach { (key, value) -> current.add(key, value) }
        return MobileServiceStandIn.Answer(200, if (emailChanged) mapOf("message" to "We have sent a confirmation link to $email.") else emptyMap())
    }

    /** An error for each required field of the form [name] that [values] leaves empty. */
    private fun missing(name: String, values: JsonObject, loggedIn: Boolean): MutableList<Map<String, String>> =
        form(name, loggedIn).flatMap { block ->
            block.asJsonObject.getAsJsonArray("fields").map { it.asJsonObject }.filter { field ->
                field.getAsJsonObject("input")?.get("required")?.asBoolean == true &&
                    values.get(field.get("name").asString)?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()
            }.map { field -> fieldError(block.asJsonObject.get("name").asString, field.get("name").asString, "Please fill in ${field.get("label").asString}.") }
        }.toMutableList()

    private fun fieldError(block: String, field: String, message: String) = mapOf("block" to block, "field" to field, "message" to message)

    /** A customer as the service shows them: everything but the password. */
    private fun publicData(customer: JsonObject): JsonObject = customer.deepCopy().apply { remove("password") }
}
