package talnolor

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {

    /** [amount] in [currency] (an ISO 4217 code) as this device's locale writes it; empty without an amount. */
    @JvmStatic
    fun format(amount: BigDecimal?, currency: String?): String {
        if (amount == null) return ""
        val format = NumberFormat.getCurrencyInstance()
        if (currency != null) {
            format.currency = Currency.getInstance(currency)
        }
        return format.format(amount)
    }
}
