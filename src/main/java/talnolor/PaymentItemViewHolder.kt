package talnolor

import android.content.Context
import android.view.ViewGroup
import eos.uptrade.ui_components.EosUiListItemPayment

/** The payment form field's row: its label, then the chosen method's logo, name and description. */
class PaymentItemViewHolder(@JvmField val view: EosUiListItemPayment, context: Context) : BaseFieldView(context) {

    init {
        (getView() as ViewGroup).addView(view)
    }

    fun setTitle(text: String?) = view.setTitle(text)

    fun setSubtitle(text: String?) = view.setSubtitle(text)
}
