package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet

/** The shop's PayPal button: an [EosUiButton] in PayPal's design (plain here). */
class EosUiButtonPayPal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EosUiButton(context, attrs)
