package talnolor

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.tickeos.mobile.android.R

/** A text field: a tap opens [FieldInputDialog]; a value that fails the field's validators shows their message. */
class InputViewType(field: LayoutField) : ViewType(field) {

    init {
        resultListener = object : ResultListener {
            override fun onValidationError(error: ValidationError) = applyState(viewHolder, error.message, 2)
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, definition: FieldDefinition): FieldView =
        BaseFieldView(layoutInflater.context)

    override fun onViewClicked(fieldView: FieldView) = focusInput()

    fun focusInput() {
        FieldInputDialog(this).show()
    }

    override fun attachTo(serviceRequest: ServiceRequest, cleanDef: Boolean, updateFields: Boolean) = addStringToRequest(serviceRequest, value)
}

/** A field's definition with the text typed for it. */
class FieldValue(val field: FieldDefinition, var value: String?)

/**
 * The dialog in which a text field is typed. Its OK button checks the text ([ValidatingDialogClickListener])
 * and stays open with the error until the text passes.
 */
class FieldInputDialog(private val owner: InputViewType) {

    @JvmField
    val inputField = EditText(owner.context).apply { setText(owner.value) }

    @JvmField
    val errorView = TextView(owner.context)

    fun show(): AlertDialog {
        val content = LinearLayout(owner.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(inputField)
            addView(errorView)
        }
        val dialog = AlertDialog.Builder(owner.context)
            .setTitle(owner.layoutField.definition.label)
            .setView(content)
            .setPositiveButton(R.string.eos_ms_dialog_set, null)
            .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
            .show()
        val listener = ValidatingDialogClickListener(this, FieldValue(owner.layoutField.definition, owner.value))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
        return dialog
    }

    fun applyField(value: FieldValue) = owner.setValueFromUser(value.value)
}
