/*
 * Adapter that shows map mode entries in a RecyclerView. onCreateViewHolder inflates one item
 * layout per holder, and onBindViewHolder passes the item at a position to that holder's bind.
 * Diffing of list updates goes through MapModeDiffCallback.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.Bindable

class MapModeSelectAdapter(
    val onItemClicked: MapModeClickHandler,
) : ListAdapter<MapModeItem, MapModeSelectAdapter.MapModeViewHolder>(
    MapModeDiffCallback,
) {
    override fun onBindViewHolder(
        holder: MapModeViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MapModeViewHolder =
        MapModeViewHolder(
            onItemClicked = onItemClicked,
            view =
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.haf_view_map_mode_select_item,
                        parent,
                        false,
                    ),
        )

    class MapModeViewHolder(
        onItemClicked: MapModeClickHandler,
        view: View,
    ) : RecyclerView.ViewHolder(view),
        Bindable<MapModeItem> {
        // Stays null until the first bind and is replaced on every rebind, since RecyclerView
        // reuses holders across positions.
        var content: MapModeItem? = null
        // iconView and titleView are read through value and cast to ImageView and TextView in
        // bind, so the layout must supply those view types.
        val iconView = oe8.b(MapModeIconLookup(view))
        val titleView = oe8.b(MapModeViewLookup(0, view))

        init {
            // The listener receives the holder rather than one item, so a single listener per
            // holder serves every item later bound to it.
            this@MapModeViewHolder.itemView.setOnClickListener(
                MapModeItemClickListener(
                    onItemClicked,
                    this,
                ),
            )
        }

        // The title serves as both the visible text and the icon's content description, and
        // selected drives the icon's selected state.
        override fun bind(content: MapModeItem) {
            this.content = content
            (this@MapModeViewHolder.iconView.value as ImageView).setImageResource(content.iconResId)
            (this@MapModeViewHolder.iconView.value as ImageView).contentDescription =
                content.title
            (this@MapModeViewHolder.titleView.value as TextView).text =
                content.title
            (this@MapModeViewHolder.iconView.value as ImageView).isSelected =
                content.selected
        }
    }
}
