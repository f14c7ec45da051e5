package talnolor

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.io.InputStream

/**
 * Receives a payment logo from the library's resource loader as a stream, decodes it and hands it on
 * to [onLoaded] on the main thread (with the key it was loaded for).
 */
class PaymentIconCallback(
    private val resources: Resources,
    private val onLoaded: (Drawable?, Any?) -> Unit,
) : TickeosLibraryInternal.StreamListener {

    /** The logo of the payment form field's chosen method. */
    constructor(field: PaymentListFragment) : this(field.resources, { drawable, _ -> field.paymentViewHolder.view.setPaymentImageDrawable(drawable) })

    override fun onStreamReady(key: String, stream: InputStream) {
        // The stream is closed once this returns, so the logo is decoded here.
        val logo = BitmapFactory.decodeStream(stream)?.let { BitmapDrawable(resources, it) }
        Handler(Looper.getMainLooper()).post { onLoaded(logo, key) }
    }
}
