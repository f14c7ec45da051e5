// The checkout requests of the mobile-service stand-in: what a cart price answer shows at checkout (the
// vouchers of checkout.json applied to the total, an unknown one refused; the checkout's form; the payment
// methods offered) and the checkout itself, which is billing: it answers unpaid unless a test's own call
// sets [MobileServiceStandIn.paid]; no data file can.
package stubs.mobileservice

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode

class CheckoutRoutes(private val service: MobileServiceStandIn) {

    private val data: JsonObject get() = service.data.getAsJsonObject("checkout")

    init {
        service.route("POST", "/cart/checkout") { request, _ ->
            val body = request.body!!.asJsonObject
            val params = body.getAsJsonObject("paymentParams")
            val method = body.get("paymentMethodId")?.takeUnless { it.isJsonNull }?.asString
                ?: params?.get("id")?.asString
                ?: return@route service.error(422, "Please choose a payment method.")
            if (body.get("cartToken")?.isJsonNull != false) {
                return@route service.error(409, "The cart has no price yet. Please try again.")
            }
            val paid = service.paid
            data.getAsJsonArray("checkouts").add(JsonObject().apply {
                addProperty("paymentMethod", method)
                add("totalPrice", body.get("totalPrice"))
                addProperty("customer", body.getAsJsonObject("fieldValues")?.get("email")?.asString ?: request.username)
                addProperty("paid", paid)
            })
            MobileServiceStandIn.Answer(200, mapOf("status" to if (paid) "paid" else "unpaid"))
        }
    }

    companion object {
        /** Adds to a cart price [answer] what the checkout shows: the voucher of the cart, its form and summary, the payment methods. */
        fun summarize(service: MobileServiceStandIn, request: MobileServiceStandIn.Request, answer: MobileServiceStandIn.Answer): MobileServiceStandIn.Answer {
            val priced = answer.body as? JsonObject ?: return answer
            val data = service.data.getAsJsonObject("checkout")
            val sent = request.body!!.asJsonObject.getAsJsonObject("cartContent")
            val content = priced.getAsJsonObject("cartContent")
            val anonymous = content.get("anonymous").asBoolean
            var total = content.get("totalPrice").asBigDecimal
            val code = sent.get("voucher")?.takeUnless { it.isJsonNull }?.asString?.trim().orEmpty()
            if (code.isNotEmpty()) {
                val voucher = data.getAsJsonArray("vouchers").map { it.asJsonObject }.firstOrNull { it.get("code").asString.equals(code, ignoreCase = true) }
                when {
                    voucher == null -> return service.error(422, "The voucher $code is not valid.")
                    voucher.has("percent") -> total = total.subtract(total.multiply(voucher.get("percent").asBigDecimal).divide(BigDecimal(100)))
                    else -> total = total.subtract(voucher.get("amount").asBigDecimal)
                }
                content.addProperty("voucher", code)
            }
            total = total.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
            content.add("totalPrice", JsonPrimitive(total))
            val productErrors = content.getAsJsonArray("products").any { it.asJsonObject.getAsJsonArray("errors")?.isEmpty == false }
            val blocks = JsonArray().apply {
                for (block in data.getAsJsonArray("blocks").map { it.asJsonObject }) {
                    if (block.get("anonymousOnly")?.asBoolean == true && !anonymous) continue
                    add(block.deepCopy().apply {
                        // The voucher field shows the code the cart was priced with.
                        if (get("name").asString == "voucher" && code.isNotEmpty()) {
                            getAsJsonArray("fields")[0].asJsonObject.getAsJsonObject("input").addProperty("defaultValue", code)
                        }
                    })
                }
            }
            priced.add("summary", JsonObject().apply {
                add("price", JsonPrimitive(total))
                add("currency", content.get("currency"))
                addProperty("purchasable", !productErrors && priced.getAsJsonArray("errors").isEmpty && !content.getAsJsonArray("products").isEmpty)
                add("errors", JsonArray())
                add("layout", JsonObject().apply {
                    add("blocks", blocks)
                    add("messages", JsonArray())
                    add("consent", data.get("consent"))
                })
            })
            priced.add("paymentMethods", PaymentMethods(service).offered(request.username))
            return answer
        }
    }
}
