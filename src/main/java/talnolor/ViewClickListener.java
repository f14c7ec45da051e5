/*
 * One click listener serves two targets, chosen by kind. Kind 0 toggles the expanded state of a
 * cluster overview holder, and any other kind emits the click event of a MapViewModel.
 */
package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.map.viewmodel.MapViewModelEvents;
import de.talnolor.tracking.Webbug;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            ClusterOverview.ClusterAdapterViewHolder holder = (ClusterOverview.ClusterAdapterViewHolder) this.target;
            // The flag is flipped before the last item is refreshed, so that row redraws in the
            // new state. The tracking event fires only when the section is opened.
            holder.showMore = !holder.showMore;
            holder.notifyItemChanged(holder.getItemCount() - 1);
            ClusterMoreListener listener = holder.moreListener;
            if (listener != null) {
                listener.onShowMoreChanged(holder.showMore);
            }
            if (holder.showMore) {
                Webbug.trackEvent("tripplanner-overview-cluster-more-opened");
            }
        } else {
            MapViewModelEvents.emit(((MapViewModel) this.target).clickEvent);
        }
    }
}
