/*
 * The badge is built in code as a horizontal LinearLayout of two TextViews. The left one takes the
 * spare width through weight 1, and the right one wraps its text and aligns it to the end. Colours
 * stay unset until setType paints the background and both texts from one Type.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A badge of two texts side by side, a name and its value; its [Type] gives its colours. */
open class EosUiBadgeDouble @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Type(val background: Int, val textColor: Int) {
        DOUBLE_LIGHT(0xFFEEEEEE.toInt(), 0xFF212121.toInt()),
    }

    private val left = TextView(context)
    private val right = TextView(context).apply { gravity = Gravity.END }

    init {
        // This is 8 dp in pixels. At density 2.0 it gives 16 px at the sides and 8 px at the top
        // and bottom.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(left, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setType(type: Type) {
        setBackgroundColor(type.background)
        left.setTextColor(type.textColor)
        right.setTextColor(type.textColor)
    }

    fun setLeftText(text: CharSequence?) {
        left.text = text
    }

    fun setRightText(text: CharSequence?) {
        right.text = text
    }
}
