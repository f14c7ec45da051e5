package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton

/** A product of the cart as a list row: its price and a button that deletes it. */
class EosUiListItemCartProduct @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** A button that shows an icon. */
    class IconButton(context: Context) : AppCompatImageButton(context) {
        fun setIconDrawable(drawable: Drawable?) = setImageDrawable(drawable)
    }

    private val price = TextView(context).apply { gravity = Gravity.END }

    val deleteProductButton = IconButton(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(price, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteProductButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPrice(text: CharSequence?) {
        price.text = text
    }

    fun getPrice(): CharSequence = price.text
}
