/*
 * Observes sort-order changes. It shows the sort buttons only for a non-null order with more than
 * one option, and moves the adapter's selection to the new order.
 */
package talnolor;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ConnectionSortButtonsLayout;
import de.talnolor.utils.ViewUtils;

public final class SortButtonsObserver implements Observer {
    public final ConnectionSortButtonsLayout sortButtons;
    public final ConnectionSortButtonsLayout.SortAdapter adapter;

    public SortButtonsObserver(ConnectionSortButtonsLayout sortButtons, ConnectionSortButtonsLayout.SortAdapter adapter) {
        this.sortButtons = sortButtons;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object data) {
        SortOrder sortOrder = (SortOrder) data;
        // the buttons are only shown when there is more than one option to choose from
        boolean visible = sortOrder != null && adapter.getItemCount() > 1;
        ViewUtils.setVisible(sortButtons, visible);
        // Compares by reference and rebinds only when the order changes, so a repeated emission
        // does not redraw the list; a null order still clears the selection.
        if (adapter.selectedSort != sortOrder) {
            adapter.selectedSort = sortOrder;
            adapter.notifyDataSetChanged();
        }
    }
}
