package de.rendavia.mticket.view.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import de.rendavia.mticket.TickeosActivity
import talnolor.CartResponse

/** The consent hints of a purchase, shown under the product or the cart: [bind] starts them anew for a price. */
class CustomerConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val hintContainer = LinearLayout(context).apply {
        orientation = VERTICAL
        visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        addView(hintContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(activity: TickeosActivity, response: CartResponse) {
        hintContainer.removeAllViews()
        hintContainer.visibility = View.GONE
    }
}
