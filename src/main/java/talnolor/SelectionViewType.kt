package talnolor

import android.content.DialogInterface
import android.view.LayoutInflater

/** A choice field: a tap opens the single-choice dialog of [ItemChoiceClickListener] over the field's options. */
open class SelectionViewType(field: LayoutField) : ViewType(field), ChoiceDialogHost {

    private val chosen = HashMap<String, String?>()
    private var currentChoice: OptionChoice? = null
    private val options get() = ChoiceOptions(layoutField.definition.key, layoutField.definition.options)

    override fun createViewHolder(layoutInflater: LayoutInflater, definition: FieldDefinition): FieldView =
        BaseFieldView(layoutInflater.context)

    override fun onViewClicked(fieldView: FieldView) {
        chosen[options.key()] = value
        ItemChoiceClickListener(this, OptionChoice(layoutField), options, layoutField.definition.label.orEmpty(),
            layoutField.definition.options.map { it.label }.toTypedArray()).onClick(fieldView.getView())
    }

    override fun getValues(): MutableMap<String, String?> = chosen

    override fun setCurrentChoice(choice: OptionChoice) {
        currentChoice = choice
    }

    override fun onChoiceMade(options: ChoiceOptions) = setValueFromUser(values[options.key()])

    /** Shows the chosen option's label rather than its value. */
    override fun applyState(fieldView: FieldView, text: String?, mode: Int) =
        super.applyState(fieldView, if (mode == 1) layoutField.definition.options.firstOrNull { it.value == text }?.label ?: text else text, mode)

    override fun attachTo(serviceRequest: ServiceRequest, cleanDef: Boolean, updateFields: Boolean) = addStringToRequest(serviceRequest, value)
}

/** What is being chosen in a choice dialog. */
class OptionChoice(val field: LayoutField)

/** The options of a choice dialog and the key under which the host keeps the chosen value. */
class ChoiceOptions(private val key: String, val options: List<FieldOption>) {
    fun key(): String = key

    fun indexOf(value: Any?): Int = options.indexOfFirst { it.value == value }
}

/** A pick in a choice dialog: the option's value goes to the host, and the dialog closes. */
class ChoiceSelectionListener(private val options: ChoiceOptions, private val host: ChoiceDialogHost) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.values[options.key()] = options.options[which].value
        host.onChoiceMade(options)
        dialog.dismiss()
    }
}
