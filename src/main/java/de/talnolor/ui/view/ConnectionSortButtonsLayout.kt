/*
 * Sort options are laid out as a RecyclerView. The init block fixes a left-to-right
 * LinearLayoutManager, and SortAdapter turns each option into a ToggleButton whose checked state
 * it reads from selectedSort when the row is bound.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import talnolor.SortOrder

/** The connection sort buttons in a row: one button for each sort order, the selected one checked. */
class ConnectionSortButtonsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    class SortAdapter(private val options: List<SortOrder>) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Only onBindViewHolder reads this, so a change shows only once the rows are bound again,
         * for example after notifyDataSetChanged.
         */
        @JvmField
        var selectedSort: SortOrder? = null

        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(ToggleButton(parent.context)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val button = holder.itemView as ToggleButton
            button.textOn = options[position].label
            button.textOff = options[position].label
            // Compared by identity, so an option that is equal to selectedSort but is another
            // instance stays unchecked; null checks none.
            button.isChecked = options[position] === selectedSort
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
