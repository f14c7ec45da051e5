/*
 * Shows a list of tickets and product shortcuts, and hides the whole view unless ticketing is
 * enabled in AppSettings. refreshList fills the adapter: tickets come from a background coroutine
 * and products from the calling thread. It runs on resume, sync finish, login, product changes and
 * an ACTION_UPDATED local broadcast caught by widgetReceiver. updateOverviewList enqueues
 * ProductsWidgetUpdateWorker. Two runnables posted on the list view repeat the work: updateTask
 * runs every minute while tickets are shown, and periodicUpdate every 15 minutes. Both are
 * cancelled in onPause, and listView and adapter are null after onDestroyView, which the callbacks
 * check.
 */
package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.rendavia.mticket.IntentBuilder
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.tickeos.mobile.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * A fragment that represents a list of the latest tickets and products.
 */
class OverviewListFragment : Fragment(), AdapterView.OnItemClickListener, SyncListener, RefreshListener, BackendListener, ProductListener {
    var listView: ListView? = null
    var adapter: OverviewListAdapter? = null

    /**
     * Registered in onResume and unregistered in onPause, so it reloads the list only while the
     * fragment is resumed; any other action is ignored.
     */
    val widgetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.getAction()
            if (ProductsWidgetUpdateWorker.ACTION_UPDATED == action) {
                refreshList()
            }
        }
    }

    /**
     * Reschedules itself every 15 minutes (15 * 60000 = 900000 ms); once onDestroyView has cleared
     * listView, the next run does nothing and the chain ends.
     */
    val periodicUpdate: Runnable = object : Runnable {
        override fun run() {
            if (listView != null) {
                updateOverviewList()
                // Removing before posting keeps at most one copy queued, even if onResume already
                // posted one.
                listView!!.removeCallbacks(this)
                listView!!.postDelayed(this, 15 * 60000L)
            }
        }
    }

    /**
     * Posted by refreshList with a 60 s delay while the adapter holds tickets, so the list keeps
     * reloading each minute.
     */
    val updateTask: Runnable = Runnable { refreshList() }

    override fun onSyncChanged(s: String) {}

    override fun onSyncFinished() {
        refreshList()
    }

    override fun onRefreshStarted() {}

    /**
     * Safely refresh the list.
     */
    fun refreshList() {
        if (view != null) {
            view!!.setVisibility(if (AppSettings.get().isTicketingEnabled()) View.VISIBLE else View.GONE)
        }
        if (adapter != null) {
            if (!AppSettings.get().isTicketingEnabled()) {
                adapter!!.tickets = Collections.emptyList()
                adapter!!.products = Collections.emptyList()
            } else {
                // The query bound is one day past the adapter's clock, e.g. a clock of 1000 ms
                // gives 1000 + 86400000 = 86401000 ms.
                val from = adapter!!.timeProvider.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
                val callback = TicketsLoadedCallback(adapter!!)
                val repository = adapter!!.ticketRepository
                repository.getDispatchers() as CoDispatchers
                // the tickets are loaded in the background and handed to the adapter
                CoroutineScope(Dispatchers.IO).launch {
                    // The callback runs on an IO thread, not the UI thread.
                    callback.onTicketsLoaded(repository.getTicketsValidUntil(from))
                }
                // Products are loaded synchronously on the calling thread, unlike the tickets
                // above.
                adapter!!.products = adapter!!.productSource.loadProducts()
                adapter!!.notifyDataSetChanged()
            }
            // Any pending reload is cancelled first, so repeated calls leave a single one queued.
            listView!!.removeCallbacks(updateTask)
            if (!adapter!!.tickets.isEmpty()) {
                listView!!.postDelayed(updateTask, 60000)
            }
        }
    }

    /**
     * Call this method to force the widget to provide updated data instead of
     * using potentially old data.
     */
    fun updateOverviewList() {
        if (view != null) {
            view!!.setVisibility(if (AppSettings.get().isTicketingEnabled()) View.VISIBLE else View.GONE)
        }
        if (adapter != null) {
            val context = getContext()
            if (context != null) {
                InitializationLockHolder.ensure()
                try {
                    Log.i("TickeosLibraryInternal", "updateOverviewList() start Service: ProductsWidgetUpdateService")
                    ProductsWidgetUpdateWorker.enqueue(context)
                } catch (t: Throwable) {
                    // only runtime exceptions are attached to the report
                    TickeosLibraryInternal.recordInvocationEvent(context, ResultKinds(
                            ResultKinds.Kind.KIND_CALL,
                            "updateOverviewList",
                            InvocationExtras.forContext(context),
                            ResultKinds.Result.RESULT_EXCEPTION,
                            t as? RuntimeException
                    ))
                    // Rethrown after recording so the caller still sees the failure; the success
                    // event below is recorded only when enqueue returns normally.
                    throw t
                }
                TickeosLibraryInternal.recordInvocationEvent(context, ResultKinds(
                        ResultKinds.Kind.KIND_CALL,
                        "updateOverviewList",
                        InvocationExtras.forContext(context),
                        ResultKinds.Result.RESULT_SUCCESS,
                        null
                ))
            } else {
                // getContext() is null once the fragment is detached, so no work is enqueued then.
                Logger.log("TICKeosOverviewListFragment", "updateList: skipping update in background")
            }
        }
    }

    override fun onProductsChanged(str: String) {}

    override fun onProductListChanged() {}

    override fun onServiceStatus(status: ServiceStatus) {}

    /**
     * Only a login reloads here; a logout alone changes nothing in this callback.
     */
    override fun onSessionChanged(loggedIn: Boolean, loggedOut: Boolean) {
        if (loggedIn) {
            refreshList()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TickeosLibraryInternal.registerSyncListener(this)
        TickeosLibraryInternal.registerRefreshListener(this)
        TickeosLibraryInternal.registerBackendListener(this)
        TickeosLibraryInternal.registerListener(this)
    }

    override fun onCreateView(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            bundle: Bundle?
    ): View {
        val inflate = layoutInflater.inflate(R.layout.eos_ms_tickeos_fragment_overview_list, viewGroup, false)
        listView = inflate.findViewById<View>(R.id.listview) as ListView
        // A new adapter is made for each view; onDestroyView drops it, and the methods that use it
        // check for null first.
        adapter = OverviewListAdapter(requireContext())
        listView!!.adapter = adapter
        // ListView shows this view instead of the list whenever the adapter has no items.
        listView!!.emptyView = inflate.findViewById(R.id.empty)
        listView!!.onItemClickListener = this
        return inflate
    }

    override fun onDestroyView() {
        // Cleared so the posted runnables and listener callbacks, which check these fields, stop
        // touching a destroyed view.
        listView = null
        adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Detaching takes the fragment out of the library's sync, refresh, backend and session
        // listener lists, so their events stop calling into it.
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.syncListeners.remove(this)
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.refreshListeners.remove(this)
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.backendListeners.remove(this)
        InitializationLockHolder.ensure()
        TickeosLibraryInternal.sessionListeners.remove(this)
        super.onDetach()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (adapter != null) {
            val item: Any? = adapter!!.getItem(position)
            if (item is Ticket) {
                // Only tickets marked validatedOffline open; others are ignored. The activity gets
                // the purchase id under the "ticket" extra.
                if (item.validatedOffline) {
                    val intent = Intent(getContext(), TickeosTicketActivity::class.java)
                    intent.putExtra("ticket", item.purchaseId)
                    startActivity(intent)
                }
            } else if (item is ProductShortcut) {
                val builder = IntentBuilder()
                // Type 2 sends a product id and type 3 a category id, each with the title, to the
                // product screen; any other type is resolved from productIdentifier with the
                // "widget_timetable" tag.
                when (item.getShortcutType()) {
                    2 -> {
                        builder.extras.putLong(ProductFragment2.ARG_PRODUCT_ID, item.getProductId())
                        builder.extras.putString(ProductFragment2.ARG_TITLE, item.getTitle())
                        builder.setAction(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN)
                    }

                    3 -> {
                        builder.extras.putInt(ProductFragment2.ARG_CATEGORY_ID, item.getCategoryId())
                        builder.extras.putString(ProductFragment2.ARG_TITLE, item.getTitle())
                        builder.setAction(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN)
                    }

                    else -> builder.setProductIdentifier(
                            item.productIdentifier,
                            "widget_timetable"
                    )
                }
                val context = requireContext()
                context.startActivity(builder.build(context))
            }
        }
    }

    override fun onPause() {
        // Both runnables are cancelled so no reload runs while paused; onResume posts
        // periodicUpdate again.
        listView!!.removeCallbacks(periodicUpdate)
        listView!!.removeCallbacks(updateTask)
        // unregister the widget update receiver from the local broadcasts
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(widgetReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ProductsWidgetUpdateWorker.ACTION_UPDATED)
        // register the widget update receiver for local broadcasts
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(widgetReceiver, intentFilter)
        // Reloads at once with current data, before any widget update has been requested.
        refreshList()
        val lastUpdate = PrefsUtils.getLong(
                requireContext(),
                PrefKey.WIDGET_UPDATE_UPTIME,
                -1L
        )
        // delay is the time left until 15 minutes after the last widget update, counted in uptime. For
        // example, last update at 1000000 and now 1600000 gives -600000 + 900000 = 300000 ms.
        val delay = lastUpdate - SystemClock.uptimeMillis() + 15 * 60000L
        // With no stored update (-1) or under 45 s left, the update runs now and the next one
        // waits a full 15 minutes. For example, last 1000000 and now 1880000 give a delay of
        // 20000, so it updates at once. Otherwise the first run waits the remaining delay.
        if (lastUpdate < 0 || delay < 45 * 1000L) {
            updateOverviewList()
            listView!!.postDelayed(periodicUpdate, 15 * 60000L)
        } else {
            listView!!.postDelayed(periodicUpdate, delay)
        }
    }

    override fun onUserLoggedIn() {
        if (listView != null) {
            // Posted to the view's queue so refreshList runs later on the UI thread rather than
            // inside the library's callback.
            listView!!.post(Runnable { refreshList() })
        }
    }

    override fun onUserLoggedOut() {
        if (listView != null) {
            listView!!.post(Runnable { refreshList() })
        }
    }

    override fun onRefreshFinished() {}

    /**
     * Any product change reloads the list; the string is not inspected.
     */
    override fun onProductChanged(str: String) {
        refreshList()
    }
}
