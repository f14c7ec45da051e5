package talnolor

import androidx.recyclerview.widget.RecyclerView

/** The trip overview's cluster list. */
object ClusterOverview {

    /** The cluster list's adapter; its last item is the "show more" row (ViewClickListener). */
    abstract class ClusterAdapterViewHolder<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        @JvmField
        var showMore = false

        @JvmField
        var moreListener: ClusterMoreListener? = null
    }
}

/** Told when the cluster list shows more or fewer items. */
fun interface ClusterMoreListener {
    fun onShowMoreChanged(showMore: Boolean)
}
