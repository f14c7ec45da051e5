package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import eos.uptrade.ui_components.EosUiCheckbox

/**
 * A check box field; its value is "true" or "false". A client-side one is not sent: its state is kept
 * in the preference of its name (as the summary's prefill opt-in).
 */
class CheckboxViewType(field: LayoutField) : ViewType(field) {

    override fun createViewHolder(layoutInflater: LayoutInflater, definition: FieldDefinition): FieldView =
        CheckboxFieldView(layoutInflater.context).apply { checkbox.text = definition.description }

    override fun fillDefault() = setValue((layoutField.definition.config?.get("checked")?.asBoolean == true).toString())

    override fun onViewClicked(fieldView: FieldView) = setValueFromUser((value != "true").toString())

    override fun setValueInternal(newValue: String?, show: Boolean) {
        super.setValueInternal(newValue, true)
        val key = PrefKey.entries.firstOrNull { it.name == layoutField.definition.name }
        if (layoutField.definition.isClientSide && key != null) {
            PrefsUtils.putBoolean(context, key, newValue == "true")
        }
    }

    override fun attachTo(serviceRequest: ServiceRequest, cleanDef: Boolean, updateFields: Boolean) {
        if (!layoutField.definition.isClientSide) {
            addStringToRequest(serviceRequest, value)
        }
    }

    /** The field's row with its check box, which shows the field's value. */
    class CheckboxFieldView(context: Context) : BaseFieldView(context) {
        val checkbox = EosUiCheckbox(context).apply { isClickable = false }

        init {
            (getView() as ViewGroup).addView(checkbox)
        }

        override fun setText(text: String?) {
            checkbox.isChecked = text == "true"
        }
    }
}
