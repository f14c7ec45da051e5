// The product requests of the mobile-service stand-in: the products of products.json found by their
// identifier or by the attributes a host app names (answered in the product endpoint's shape: products
// and their categories), the personal topsellers, and the price of a cart computed from its products,
// their form values and quantities (with the errors at their fields and the similar purchases).
package stubs.mobileservice

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

class ProductRoutes(private val service: MobileServiceStandIn) {

    private val data: JsonObject get() = service.data.getAsJsonObject("products")

    private val products: List<JsonObject> get() = data.getAsJsonArray("products").map { it.asJsonObject }

    init {
        service.route("POST", "/products/search") { request, _ ->
            val found = products.filter { matches(it, request.body!!.asJsonObject) }
            val ids = found.map { it.get("productIdentifier") }
            val categories = data.getAsJsonArray("categories").filter { category ->
                category.asJsonObject.getAsJsonArray("items").any { it.asJsonObject.get("productIdentifier") in ids }
            }
            MobileServiceStandIn.Answer(200, JsonObject().apply {
                add("products", JsonArray().apply { found.forEach(::add) })
                add("categories", JsonArray().apply { categories.forEach(::add) })
            })
        }
        service.route("GET", "/products/topsellers/(\\d+)") { _, match ->
            data.getAsJsonArray("topsellers").map { it.asJsonObject }.firstOrNull { it.get("id").asString == match.groupValues[1] }
                ?.let { MobileServiceStandIn.Answer(200, it) } ?: service.error(404, "There is no such topseller.")
        }
        service.route("POST", "/cart/price") { request, _ ->
            CheckoutRoutes.summarize(service, request, price(request.body!!.asJsonObject.getAsJsonObject("cartContent")))
        }
    }

    /** Whether [product] is the one [query] names: by its whole identifier, its id, or a host app's attributes. */
    private fun matches(product: JsonObject, query: JsonObject): Boolean {
        val identifier = product.getAsJsonObject("productIdentifier")
        val description = query.getAsJsonObject("request")
        return when {
            query.has("type") -> identifier == query
            query.has("identifier") -> identifier.get("id") == query.get("identifier")
            description != null -> listOf("prodOwner" to "owner", "productName" to "name", "tariffLevel" to "tariffLevel",
                "comfortLevel" to "comfortLevel", "customerType" to "customerType").all { (asked, own) ->
                description.get(asked)?.asString.isNullOrEmpty() || description.get(asked).asString == product.get(own).asString
            }
            else -> false
        }
    }

    private fun price(cart: JsonObject): MobileServiceStandIn.Answer {
        val anonymous = cart.get("anonymous")?.asBoolean == true
        val cartErrors = JsonArray()
        val priced = JsonArray()
        var total = BigDecimal.ZERO.setScale(2)
        val sent = cart.getAsJsonArray("products").map { it.asJsonObject }
        for ((index, sentProduct) in sent.withIndex()) {
            val product = sentProduct.deepCopy()
            val params = product.getAsJsonObject("params") ?: JsonObject()
            val definition = products.firstOrNull { it.get("productIdentifier") == product.get("productIdentifier") }
            val errors = JsonArray()
            if (definition == null) {
                errors.add(error(null, null, "This product is not sold any more."))
            } else {
                if (anonymous && !definition.get("anonymousPurchasable").asBoolean) {
                    cartErrors.add(error(null, null, "${definition.get("name").asString} can only be bought with a customer account."))
                }
                var price = BigDecimal(definition.get("price").asString)
                for (block in definition.getAsJsonArray("blocks").map { it.asJsonObject }) {
                    for (field in block.getAsJsonArray("fields").map { it.asJsonObject }) {
                        val value = params.get(field.get("name").asString)?.takeUnless { it.isJsonNull }?.asString
                        if (value.isNullOrBlank()) {
                            if (field.getAsJsonObject("input")?.get("required")?.asBoolean == true) {
                                errors.add(error(block.get("name").asString, field.get("name").asString, "Please fill in this field."))
                            }
                            continue
                        }
                        field.getAsJsonArray("options")?.map { it.asJsonObject }?.firstOrNull { it.get("value").asString == value }
                            ?.get("priceFactor")?.let { price = price.multiply(BigDecimal(it.asString)) }
                    }
                }
                val quantity = params.get("quantity")?.takeUnless { it.isJsonNull }?.asString?.toIntOrNull()
                val maxQuantity = definition.get("maxQuantity").asInt
                when {
                    quantity == null || quantity < 1 -> errors.add(error("params", "quantity", "Please enter a number of 1 or more."))
                    quantity > maxQuantity -> errors.add(error("params", "quantity", "At most $maxQuantity tickets can be bought at once."))
                    else -> {
                        price = price.multiply(BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP)
                        product.add("price", JsonPrimitive(price))
                        if (errors.isEmpty) total = total.add(price)
                    }
                }
                product.addProperty("currency", definition.get("currency").asString)
                product.addProperty("name", definition.get("name").asString)
                // Similar: an earlier product of the cart is the same product with the same values.
                val similar = sent.take(index).any { it.get("productIdentifier") == product.get("productIdentifier") && it.get("params") == params }
                product.addProperty("similarPurchase", similar && product.get("similarPurchaseConfirmed")?.asBoolean != true)
            }
            product.add("errors", errors)
            priced.add(product)
        }
        val content = JsonObject().apply {
            add("products", priced)
            addProperty("anonymous", anonymous)
            add("totalPrice", JsonPrimitive(total))
            addProperty("currency", "EUR")
            add("summary", JsonObject().apply {
                add("layout_blocks", JsonArray())
                add("errors", JsonArray())
            })
        }
        return MobileServiceStandIn.Answer(200, JsonObject().apply {
            addProperty("cartToken", UUID.nameUUIDFromBytes(content.toString().toByteArray()).toString())
            add("cartContent", content)
            add("errors", cartErrors)
        })
    }

    private fun error(block: String?, field: String?, message: String): JsonElement = JsonObject().apply {
        addProperty("block", block)
        addProperty("field", field)
        addProperty("message", message)
    }
}
