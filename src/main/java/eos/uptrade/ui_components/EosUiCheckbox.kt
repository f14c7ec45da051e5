package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

/** A check box of the shop's design. */
class EosUiCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs)
