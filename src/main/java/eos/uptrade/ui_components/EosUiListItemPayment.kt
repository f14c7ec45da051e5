/*
 * The payment row is built in code: a fixed-size logo on the left, then a column of a 16sp title
 * over a 12sp subtitle that fills the remaining width. The getters hand out the logo view itself
 * and the current texts, so callers can change the logo beyond setPaymentImageDrawable.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A list row of the shop's design for a payment method: its logo, its name and a line below. */
class EosUiListItemPayment(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once at construction to turn dp sizes into pixels.
     */
    private val density = resources.displayMetrics.density
    private val paymentIcon = ImageView(context)
    private val title = TextView(context).apply { textSize = 16f }
    private val subtitle = TextView(context).apply { textSize = 12f }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * density).toInt()
        setPadding(padding, padding, padding, padding)
        // The logo box is 62 by 40 dp, which is 124 by 80 px at density 2.0, and the drawable is
        // scaled into that box.
        addView(paymentIcon, LayoutParams((62 * density).toInt(), (40 * density).toInt()).apply { marginEnd = padding })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun getPaymentIcon(): ImageView = paymentIcon

    fun setPaymentImageDrawable(drawable: Drawable?) = paymentIcon.setImageDrawable(drawable)

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun getTitle(): CharSequence = title.text

    fun setSubtitle(text: CharSequence?) {
        subtitle.text = text
    }

    fun getSubtitle(): CharSequence = subtitle.text
}
