package de.talnolor.spf.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import java.math.BigDecimal

/** The details of a taxi booking, with the formatter for its price. */
class TaxiBookingDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val priceFormatter = PriceFormatter(application)

    class PriceFormatter(val context: Context) {
        /** [cents] in [currency] as the device's locale writes it. */
        fun format(cents: Int, currency: String?): String =
            talnolor.PriceFormatter.format(BigDecimal.valueOf(cents.toLong(), 2), currency)
    }
}
