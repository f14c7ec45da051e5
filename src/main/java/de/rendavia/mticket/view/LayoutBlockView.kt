/*
 * In its constructor, builds a vertical LinearLayout for one form block: an optional label, then
 * one LayoutField per field definition, each with a view from its type's ViewType. The fields list
 * keeps the order of block.fields, and it also includes hidden fields, which get no view.
 */
package de.rendavia.mticket.view

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.rendavia.mticket.model.product.BaseProduct
import talnolor.CheckboxViewType
import talnolor.InputViewType
import talnolor.LayoutBlock
import talnolor.LayoutBlockHolder
import talnolor.LayoutField
import talnolor.PaymentListFragment
import talnolor.PhotoViewType
import talnolor.SelectionViewType
import talnolor.ViewType

/** A block of a form on screen: its title and its fields, each with the [ViewType] of its kind. */
class LayoutBlockView(
    @JvmField val parentLayout: LayoutBlockHolder,
    val block: LayoutBlock,
    @JvmField val product: BaseProduct?
) {
    @JvmField
    val fields = ArrayList<LayoutField>()

    val view = LinearLayout(parentLayout.container.context).apply {
        orientation = LinearLayout.VERTICAL
        // The tag lets code that only has the view get back to this block object.
        tag = this@LayoutBlockView
    }

    init {
        block.label?.let { view.addView(TextView(view.context).apply { text = it }) }
        for (definition in block.fields) {
            // Each definition is stamped with the block's name before its field is built.
            definition.blockName = block.name
            val field = LayoutField(definition, view, this, parentLayout.fragment)
            // The field is added before its view is made, so hidden fields are listed too.
            fields += field
            field.viewType = create(field)?.also { viewType ->
                view.addView(viewType.view)
                // Defaults are filled only after the view is attached to the block's layout.
                viewType.fillDefault()
            }
        }
    }

    /**
     * True even when every field is hidden, since hidden fields are still counted.
     */
    fun hasFields(): Boolean = fields.isNotEmpty()

    /** Disables the fields while true; false gives them back the state their conditions allow. */
    fun setLayoutFieldViewsDisabledTemporary(disabled: Boolean) {
        fields.forEach { it.viewType?.setEditableState(disabled) }
    }

    /**
     * Any type other than the four named ones, including null, falls back to InputViewType, and
     * only "hidden" yields no view.
     */
    private fun create(field: LayoutField): ViewType? = when (field.definition.type) {
        "selection" -> SelectionViewType(field)
        "photo" -> PhotoViewType(field)
        "payment" -> PaymentListFragment(field)
        "checkbox" -> CheckboxViewType(field)
        "hidden" -> null
        else -> InputViewType(field)
    }
}
