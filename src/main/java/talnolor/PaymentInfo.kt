package talnolor

/** A payment method with the values of its parameters, as the mobile service saves it for a customer. */
class PaymentInfo @JvmOverloads constructor(
    val id: String,
    val parameters: Map<String, String>,
    val displayName: String? = null,
)
