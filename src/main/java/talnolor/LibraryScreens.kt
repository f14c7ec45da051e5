package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import de.tickeos.mobile.android.R

// The library's screens that the routing (TickeosLibraryInternal.forwardToFragment) and other screens open
// and that no other file describes: each has only what its callers use.

/** A screen that shows its title, in the action bar and as its content. */
open class PlainScreen(private val title: Int) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(title)
            setPadding(48, 48, 48, 48)
        }

    override fun setupActionBar() {
        toolbar().setTitle(title)
    }
}

class DashboardFragment : PlainScreen(R.string.eos_ms_headline_dashboard)

/** The library's information screen. */
class BaseOptionFragment : PlainScreen(R.string.eos_ms_headline_info)

class ReceiptFragment : PlainScreen(R.string.eos_ms_headline_receipt)

class ProductListFragment : PlainScreen(R.string.eos_ms_headline_product_list)

class ProductListPagerFragment : PlainScreen(R.string.eos_ms_headline_product_list)

/** The ticket list: the overview of the customer's tickets, synced (within the sync's throttle) whenever it is shown. */
class TicketListPagerFragment : PlainScreen(R.string.eos_ms_headline_tickets) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.eos_ms_ticket_list_page }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.eos_ms_ticket_list_page, OverviewListFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (TickeosLibraryInternal.isLoggedIn(requireContext())) {
            TickeosLibraryInternal.syncTickets(requireContext(), true, false, false)
        }
    }
}
