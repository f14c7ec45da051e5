package talnolor

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of [items], one text row each; a tap on a row calls [onItemClicked] with the row's
 * position and the item count plus one.
 */
open class ItemListAdapter(
    @JvmField val items: List<Any?>,
    private val onClick: (position: Int, count: Int) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(TextView(parent.context)).also { it.itemView.setOnClickListener(AdapterClickListener(this, it)) }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].toString()
    }

    open fun onItemClicked(position: Int, count: Int) = onClick(position, count)
}

class ItemViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
