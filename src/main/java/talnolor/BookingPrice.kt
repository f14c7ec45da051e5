package talnolor

/** The price of a booking: [amount] in cents of [currency] (an ISO 4217 code); null while unknown. */
data class BookingPrice(val amount: Long? = null, val currency: String? = null)
