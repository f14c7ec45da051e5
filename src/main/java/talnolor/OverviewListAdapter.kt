/*
 * Feeds a list view with two runs of rows: all tickets first, then all product shortcuts, each on
 * the stock two-line row layout. TicketsLoadedCallback swaps in a new ticket list on the main
 * thread and tells the adapter to redraw. ProductShortcutSource reads the shortcuts from the
 * stored shop data.
 */
package talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The overview's rows: the tickets (with their state at the shop server's time), then the product shortcuts. */
class OverviewListAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Both lists are replaced whole rather than edited in place. Each replacement needs
     * notifyDataSetChanged on the main thread before the list sees it.
     */
    var tickets: List<Ticket> = emptyList()
    var products: List<ProductShortcut> = emptyList()

    val timeProvider: ServerClock = BroadcastRegistry.get(context).serverClock()
    val ticketRepository: TicketRepository = BroadcastRegistry.get(context).ticketRepository
    val productSource = ProductShortcutSource(context)

    override fun getCount(): Int = tickets.size + products.size

    /**
     * Positions below tickets.size are tickets. For example, with 3 tickets and 2 products,
     * position 4 maps to products[1].
     */
    override fun getItem(position: Int): Any = if (position < tickets.size) tickets[position] else products[position - tickets.size]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is. Both branches below set both texts, so no stale text
        // from an earlier row survives.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val title = view.findViewById<TextView>(android.R.id.text1)
        val detail = view.findViewById<TextView>(android.R.id.text2)
        when (val item = getItem(position)) {
            is Ticket -> {
                title.text = item.title
                detail.text = item.getTicketState(0, context).describe(context)
            }
            is ProductShortcut -> {
                title.text = item.getTitle()
                detail.setText(de.tickeos.mobile.android.R.string.eos_ms_overview_product_shortcut)
            }
        }
        return view
    }
}

/** The product shortcuts of the stored manifest. */
class ProductShortcutSource(private val context: Context) {
    fun loadProducts(): List<ProductShortcut> = BroadcastRegistry.get(context).shopData().productShortcuts
}

/** Hands tickets loaded in the background to the adapter, on the main thread. */
class TicketsLoadedCallback(private val adapter: OverviewListAdapter) {
    fun onTicketsLoaded(tickets: List<Ticket>) {
        // Tickets load on a background thread, so the swap is posted to the main looper, the
        // thread on which the list reads the adapter.
        Handler(Looper.getMainLooper()).post {
            adapter.tickets = tickets
            adapter.notifyDataSetChanged()
        }
    }
}
