/*
 * Toggles a bordered look on a ViewGroup. Bordered views get theme-derived vertical padding and
 * the border drawable; otherwise padding is zero and the background is cleared.
 */
package talnolor

import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources

import eos.uptrade.ui_components.R

fun ViewGroup.applyBorder(border: Boolean) {
    val padding =
        if (border) context.getDimension(R.attr.eosUiDimListItemBorderedExtraPaddingVertical).toInt() else 0
    // Horizontal padding is always reset to 0, whatever the border state.
    setPadding(
        0,
        padding,
        0,
        padding
    )
    background =
        if (border) AppCompatResources.getDrawable(context, R.drawable.eos_ui_list_item_border) else null
}
