package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import de.tickeos.mobile.android.R

/** The view of a form field: label, value text and error. */
interface FieldView {
    fun getView(): View

    fun setError(error: String?)

    fun setEnabled(enabled: Boolean)

    fun setText(text: String?)

    fun setLabel(label: String?)

    fun getVisibility(): Int

    fun setVisibility(visibility: Int)
}

/** A field row of the shop's forms (layout eos_ms_field): a tap on it goes to the field's listener. */
open class BaseFieldView(context: Context) : FieldView {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.eos_ms_field, null, false)
    private val label: TextView = root.findViewById(R.id.eos_ms_field_label)
    private val value: TextView = root.findViewById(R.id.eos_ms_field_value)

    override fun getView(): View = root

    override fun setError(error: String?) {
        value.error = error
    }

    override fun setEnabled(enabled: Boolean) {
        root.isEnabled = enabled
        value.isEnabled = enabled
    }

    override fun setText(text: String?) {
        value.text = text
    }

    override fun setLabel(label: String?) {
        this.label.text = label
    }

    override fun getVisibility(): Int = root.visibility

    override fun setVisibility(visibility: Int) {
        root.visibility = visibility
    }

    fun setClickListener(listener: View.OnClickListener) {
        root.setOnClickListener(listener)
    }
}
