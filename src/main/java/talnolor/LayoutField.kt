package talnolor

import android.view.View
import de.rendavia.mticket.view.LayoutBlockView

/** One field of a form block: its definition, the view it sits in, its block and its [ViewType]. */
class LayoutField(
    @JvmField val definition: FieldDefinition,
    @JvmField val parentView: View,
    @JvmField val blockView: LayoutBlockView,
    @JvmField val fragment: BaseFragment
) {
    @JvmField
    var viewType: ViewType? = null

    /** Told when a field's value changes or a field asks for its action. */
    interface LayoutFieldListener {
        fun onFieldValueChanged(field: LayoutField) {}

        fun onFieldAction(field: LayoutField) {}
    }

    /** This field's name for results and errors: its product, block and name. */
    val identifier: FieldIdentifier
        get() = FieldIdentifier(blockView.product?.productIdentifier, definition.blockName.orEmpty(), definition.name)

    /** Tells the screen that the user gave this field a value (their action, not a value set by the app). */
    fun onAction() {
        (fragment as? LayoutFieldListener)?.onFieldAction(this)
    }

    /** Shows or hides the form's fields by their conditions anew and tells the screen. */
    fun onValueChanged() {
        blockView.parentLayout.updateVisibility()
        (fragment as? LayoutFieldListener)?.onFieldValueChanged(this)
    }
}
