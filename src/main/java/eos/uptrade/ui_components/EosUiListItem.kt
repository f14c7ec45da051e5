/*
 * The row is built in code: an icon slot, then a vertical column of headline over subtitle that
 * takes the remaining width. The icon and the subtitle start hidden.
 * EosUiIconView.setIconDrawableRes shows the icon, and a non-empty subtitle shows that line, so a
 * row with neither shows only its headline.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A list row of the shop's design: an icon at the left (once one is set), a headline and a subtitle under it. */
open class EosUiListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val leftIconView = EosUiIconView(context)
    private val headline = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        leftIconView.visibility = GONE
        // The icon is a square four paddings wide, so 32 px a side at density 1.0, with one
        // padding of margin before the texts.
        addView(leftIconView, LayoutParams(4 * padding, 4 * padding).apply { marginEnd = padding })
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(headline)
        subtitle.visibility = GONE
        texts.addView(subtitle)
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setHeadlineText(text: String?) {
        headline.text = text
    }

    fun setSubtitleText(text: String?) {
        subtitle.text = text
        // Null or empty text hides the subtitle line again.
        subtitle.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}

/** The icon of an [EosUiListItem]. */
class EosUiIconView(context: Context) : ImageView(context) {

    fun setIconDrawableRes(resId: Int) {
        setImageResource(resId)
        visibility = VISIBLE
    }
}
