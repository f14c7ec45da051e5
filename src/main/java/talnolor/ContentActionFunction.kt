package talnolor

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import de.talnolor.maps.data.MapData
import de.talnolor.spf.R
import de.talnolor.spf.viewmodel.TaxiBookingDetailsViewModel
import de.talnolor.tariff.ExternalLink

/**
 * Function whose behaviour depends on the id passed in during construction.
 *
 * @param id 0 updates the stroke width of map shapes, 1 opens external content and any other
 * value formats a booking price.
 */
class ContentActionFunction(
    private val id: Int,
    private val target: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        // The casts throw ClassCastException when value or target does not match the id.
        return when (id) {
            0 -> updateStrokeWidth(value as MapData)
            1 -> openExternalContent(value as ExtCont)
            else -> getPriceText(value as BookingPrice?)
        }
    }

    /**
     * Updates the stroke width of all shapes contained in the given [MapData] object with the
     * animated value of the [ValueAnimator] this function was initialized with.
     */
    private fun updateStrokeWidth(value: MapData): MapData {
        @Suppress("UNCHECKED_CAST")
        val valueAnimator = target as ValueAnimator
        // The same shape objects, after setWidth, go into the copy; only the list is new.
        return value.copy(mapShapes = value.mapShapes.map { shape ->
            shape.setWidth(valueAnimator.animatedValue as Float)
            shape
        })
    }

    /**
     * Opens the content described by a given [ExtCont] object from the fragment this function
     * was initialized with.
     */
    private fun openExternalContent(value: ExtCont) {
        val fragment = target as Fragment
        val link: ExternalLink = createExternalLink(value, null)
        // requireActivity throws if the fragment is not attached to an activity.
        openExternalLink(fragment.requireActivity(), link, navigationFor(fragment), null)
    }

    /**
     * Formats the price of a given [BookingPrice] object with the price formatter of the
     * [TaxiBookingDetailsViewModel] this function was initialized with. Returns null if there is
     * no amount.
     */
    private fun getPriceText(value: BookingPrice?): String? {
        @Suppress("UNCHECKED_CAST")
        val viewModel = target as TaxiBookingDetailsViewModel
        with(viewModel.priceFormatter) {
            // A null value or a null amount yields null instead of formatted text.
            val price = value?.amount
            val currency = value?.currency
            return price?.let {
                context.getString(
                    R.string.haf_xbook_booking_price_format,
                    format(price.toInt(), currency)
                )
            }
        }
    }
}
