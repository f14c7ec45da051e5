package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * A button of the shop's design: its primary button, a second button beside it once [buttonTwo]
 * is asked for, and a progress indicator shown while loading. Clicks on the primary button reach
 * the listener with this view, so listeners can tell buttons apart by this view's id.
 */
open class EosUiButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** A button of the style that [defStyleAttr] names (the shop's styles are plain here). */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs)

    private val primary = Button(context).apply { id = R.id.eos_ui_button_two_primary }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private var secondary: Button? = null

    init {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        primary.text = values.getText(0)
        values.recycle()
        addView(primary, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: CharSequence?) {
        primary.text = text
    }

    fun getText(): CharSequence = primary.text

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The second half of a double button (for example a choice beside the main action). */
    fun buttonTwo(): View = secondary ?: Button(context).apply {
        text = "\u22EE"
        secondary = this
        this@EosUiButton.addView(this, 1, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        primary.setOnClickListener(listener?.let { OnClickListener { _ -> it.onClick(this) } })
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        primary.isEnabled = enabled
        secondary?.isEnabled = enabled
    }
}
