package talnolor

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.google.gson.JsonObject
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.view.LayoutBlockView

/** The fields of a form shown in [container]: their values, checks, errors and results. */
class LayoutFieldHandler(private val activity: TickeosActivity, private val container: LinearLayout, private val fragment: BaseFragment) {

    val fields: List<LayoutField>
        get() = (0 until container.childCount).mapNotNull { container.getChildAt(it).tag as? LayoutBlockView }.flatMap { it.fields }

    /** True when the form has no field. */
    val isEmpty: Boolean get() = fields.isEmpty()

    fun findField(ident: FieldIdentifier): LayoutField? =
        fields.firstOrNull { it.definition.blockName == ident.block && it.definition.name == ident.name }

    /** Writes every field's value into [request] under its block and name. */
    fun collectValues(request: ServiceRequest, cleanDef: Boolean, updateFields: Boolean) = fields.forEach { it.viewType?.attachTo(request, cleanDef, updateFields) }

    /** Sets each field that [request] holds a value for (under its block and name) to that value. */
    fun restore(request: ServiceRequest) {
        for (field in fields) {
            val block = request.get(field.definition.blockName.orEmpty())
            val values = (block as? ServiceRequest)?.members ?: (block as? JsonObject)?.asMap() ?: continue
            if (values.containsKey(field.definition.name)) {
                // A value that is itself JSON (such as a chosen payment method) goes to the field as its text.
                field.viewType?.setValue(values[field.definition.name]?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() })
            }
        }
    }

    /** Checks every field and shows the errors of the visible ones; true when any field fails. */
    fun hasInvalidFields(): Boolean = fields.mapNotNull { it.viewType }.map { it.validateAndCollect(null, true) }.any { it }

    /** Shows the service's errors at their fields. */
    fun setErrors(errors: List<AccountError>) {
        for (error in errors) {
            findField(FieldIdentifier(null, error.block.orEmpty(), error.field.orEmpty()))?.viewType
                ?.handleNext(ValidationError(error.block, error.field, error.message))
        }
    }

    fun onFieldActivityResult(ident: FieldIdentifier, requestCode: Int, resultCode: Int, data: Intent?) {
        findField(ident)?.viewType?.onActivityResult(requestCode, resultCode, data)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        fields.forEach { it.viewType?.onActivityResult(requestCode, resultCode, data) }

    fun resume() = fields.forEach { it.viewType?.onResume() }

    fun pause() = fields.forEach { it.viewType?.onPause() }

    /** Runs [action] when every field is valid; otherwise the fields show their errors. */
    fun runValidated(action: Runnable) {
        if (!hasInvalidFields()) action.run()
    }

    fun saveState(state: Bundle) = fields.forEach { it.viewType?.onSaveState(state) }

    /** Ends the fields' work for good. */
    fun destroy() = pause()
}
