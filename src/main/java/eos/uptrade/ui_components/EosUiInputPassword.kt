package eos.uptrade.ui_components

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

/** A text field of the shop's design whose input is hidden. */
class EosUiInputPassword @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EosUiTextInput(context, attrs) {

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
