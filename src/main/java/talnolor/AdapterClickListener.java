/*
 * Forwards a click on a list row to the adapter, passing the row's current binding position and a
 * count one greater than the adapter's item list size.
 */
package talnolor;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final ItemListAdapter adapter;

    public final ItemViewHolder holder;

    public AdapterClickListener(ItemListAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.onItemClicked(holder.getBindingAdapterPosition(), adapter.items.size() + 1);
    }
}
