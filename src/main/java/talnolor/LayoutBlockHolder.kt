package talnolor

import android.widget.LinearLayout
import de.rendavia.mticket.view.LayoutBlockView

/**
 * Builds a form's blocks into [container]; with [readOnly] no field may be changed.
 */
class LayoutBlockHolder(
    @JvmField val fragment: BaseFragment,
    @JvmField val container: LinearLayout,
    private val readOnly: Boolean
) {
    @JvmField
    val blockViews = ArrayList<LayoutBlockView>()

    val fields: List<LayoutField> get() = blockViews.flatMap { it.fields }

    /** Shows [blocks] in place of the blocks shown so far. */
    fun bind(blocks: List<LayoutBlock>) {
        container.removeAllViews()
        blockViews.clear()
        addBlocks(blocks)
    }

    fun addBlocks(blocks: List<LayoutBlock>) {
        for (block in blocks) {
            val blockView = LayoutBlockView(this, block, null)
            blockViews += blockView
            container.addView(blockView.view)
            if (readOnly) blockView.setLayoutFieldViewsDisabledTemporary(true)
        }
        updateVisibility()
    }

    fun updateVisibility() = fields.forEach { it.viewType?.updateVisibility() }
}
