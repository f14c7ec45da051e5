package de.rendavia.mticket.view.container

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton

/** The quick checkout button of the product screen: a tap shows it busy and tells the [Callback]. */
class QuickCheckOutContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Callback {
        fun onQuickBuyClicked(type: QuickBuyButtonType)
    }

    /** Which quick checkout the buyer chose. */
    enum class QuickBuyButtonType { DEFAULT }

    private var callback: Callback? = null

    val button = EosUiButton(context).apply {
        setText(context.getText(R.string.eos_ms_product_quick_checkout))
        setOnClickListener {
            setLoading(true)
            callback?.onQuickBuyClicked(QuickBuyButtonType.DEFAULT)
        }
    }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun resetLoadingState() = button.setLoading(false)
}
