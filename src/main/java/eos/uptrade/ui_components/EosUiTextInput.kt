/*
 * One EditText is wrapped in a vertical LinearLayout, and android:hint is read from the layout
 * attributes once at construction. The remaining members forward text, error and enabled state to
 * that field, and subclasses reach it through editText.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** A labelled text field of the shop's design; the hint comes from android:hint. */
open class EosUiTextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val editText: EditText = EditText(context)

    init {
        orientation = VERTICAL
        // Index 0 is android:hint because it is the only attribute asked for; a layout without a
        // hint gives null.
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        editText.hint = values.getText(0)
        values.recycle()
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: CharSequence?) {
        editText.setText(text)
    }

    val text: Editable get() = editText.text

    fun setError(error: String?) {
        editText.error = error
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
    }
}
