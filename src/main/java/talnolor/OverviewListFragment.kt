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
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.tickeos.mobile.android.R
import talnolor.ju8
import talnolor.y53
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * A fragment that represents a list of the latest tickets and products.
 */
class OverviewListFragment : Fragment(), AdapterView.OnItemClickListener, SyncListener, RefreshListener, BackendListener, ProductListener {
    /**
     * Both are set in onCreateView and cleared in onDestroyView, so a non-null adapter implies a
     * non-null listView.
     */
    var listView: ListView? = null
    var adapter: OverviewListAdapter? = null

    /**
     * Registered in onResume and unregistered in onPause, so widget updates refresh the list only
     * while the fragment is resumed.
     */
    val widgetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.getAction()
            if (ProductsWidgetUpdateWorker.q == action) {
                refreshList()
            }
        }
    }

    /**
     * Every 15 minutes (15 * 60000 = 900000 ms) this asks the widget worker for fresh data, then
     * reschedules itself. It stops once the view is destroyed.
     */
    val periodicUpdate: Runnable = object : Runnable {
        override fun run() {
            if (listView != null) {
                updateOverviewList()
                // Removing before reposting keeps at most one pending copy in the queue.
                listView!!.removeCallbacks(this)
                listView!!.postDelayed(this, 15 * 60000L)
            }
        }
    }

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
        // When ticketing is disabled the whole fragment view is hidden, not just emptied.
        if (view != null) {
            view!!.setVisibility(if (AppConfig.getInstance().isTicketingEnabled()) View.VISIBLE else View.GONE)
        }
        if (adapter != null) {
            if (!AppConfig.getInstance().isTicketingEnabled()) {
                adapter!!.tickets = Collections.emptyList()
                adapter!!.products = Collections.emptyList()
            } else {
                // Loads tickets still valid one day from now, e.g. now + 86400000 ms.
                val from = adapter!!.timeProvider.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
                val callback = TicketsLoadedCallback(adapter!!)
                val repository = adapter!!.ticketRepository
                repository.getDispatchers() as DefaultDispatchers
                // the tickets are loaded in the background and handed to the adapter
                CoroutineScope(y53.c).launch {
                    callback.onTicketsLoaded(repository.getTicketsValidUntil(from))
                }
                adapter!!.products = adapter!!.productSource.loadProducts()
                adapter!!.notifyDataSetChanged()
            }
            // While tickets are shown, the list refreshes every 60 s. The old post is removed
            // first so repeated refreshes never stack timers.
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
            view!!.setVisibility(if (AppConfig.getInstance().isTicketingEnabled()) View.VISIBLE else View.GONE)
        }
        if (adapter != null) {
            val context = getContext()
            if (context != null) {
                // A null context means the fragment is detached, so the update is skipped rather
                // than started without one.
                InitCheck.ensureInitialized()
                try {
                    Log.i("TickeosLibraryInternal", "updateOverviewList() start Service: ProductsWidgetUpdateService")
                    ProductsWidgetUpdateWorker.a.a(context)
                } catch (t: Throwable) {
                    // only runtime exceptions are attached to the report
                    ListenerRegistry.report(context, ResultKinds(
                            ResultKinds.Kind.KIND_CALL,
                            "updateOverviewList",
                            ServiceRequests.collect(context),
                            ResultKinds.Result.RESULT_SUCCESS,
                            t as? RuntimeException
                    ))
                    // The failure is reported first and then rethrown, so the caller still sees
                    // it.
                    throw t
                }
                ListenerRegistry.report(context, ResultKinds(
                        ResultKinds.Kind.KIND_CALL,
                        "updateOverviewList",
                        ServiceRequests.collect(context),
                        ResultKinds.Result.RESULT_SUCCESS,
                        null
                ))
            } else {
                Logger.log("TICKeosOverviewListFragment", "updateList: skipping update in background")
            }
        }
    }

    override fun onProductsChanged(str: String) {}

    override fun onProductListChanged() {}

    override fun onServiceStatus(qh: ServiceStatus) {}

    override fun onSessionChanged(z: Boolean, z2: Boolean) {
        // Only a true first flag triggers a refresh. The second flag is ignored.
        if (z) {
            refreshList()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registrations here are undone one by one in onDetach.
        ListenerRegistry.addSyncListener(this)
        ListenerRegistry.addRefreshListener(this)
        ListenerRegistry.addBackendListener(this)
        ListenerRegistry.addProductListener(this)
    }

    override fun onCreateView(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            bundle: Bundle?
    ): View {
        val inflate = layoutInflater.inflate(R.layout.eos_ms_tickeos_fragment_overview_list, viewGroup, false)
        listView = inflate.findViewById<View>(R.id.listview) as ListView
        adapter = OverviewListAdapter(requireContext())
        listView!!.adapter = adapter
        listView!!.emptyView = inflate.findViewById(R.id.empty)
        listView!!.onItemClickListener = this
        return inflate
    }

    override fun onDestroyView() {
        // Clearing these makes periodicUpdate and refreshList do nothing after the view is gone.
        listView = null
        adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        InitCheck.ensureInitialized()
        ListenerRegistry.syncListeners.remove(this)
        InitCheck.ensureInitialized()
        ListenerRegistry.refreshListeners.remove(this)
        InitCheck.ensureInitialized()
        ListenerRegistry.backendListeners.remove(this)
        InitCheck.ensureInitialized()
        ListenerRegistry.productListeners.remove(this)
        super.onDetach()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, j: Long) {
        if (adapter != null) {
            val item: Any? = adapter!!.getItem(i)
            if (item is Ticket) {
                // Only tickets with validatedOffline set open the ticket screen. Tapping other
                // tickets does nothing.
                if (item.validatedOffline) {
                    val intent = Intent(getContext(), TickeosTicketActivity::class.java)
                    intent.putExtra("ticket", item.purchaseId)
                    startActivity(intent)
                }
            } else if (item is ProductShortcut) {
                val builder = de.rendavia.mticket.b()
                // Type 2 opens a product by id, type 3 opens a category by id. Any other type goes
                // through the product identifier with the "widget_timetable" source.
                when (item.getShortcutType()) {
                    2 -> {
                        val o = item.getProductId()
                        val f = item.getTitle()
                        builder.c().putLong(ProductFragment2.ARG_PRODUCT_ID, o)
                        builder.c().putString(ProductFragment2.ARG_TITLE, f)
                        builder.a(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN)
                    }

                    3 -> {
                        val p = item.getCategoryId()
                        val f2 = item.getTitle()
                        builder.c().putInt(ProductFragment2.ARG_CATEGORY_ID, p)
                        builder.c().putString(ProductFragment2.ARG_TITLE, f2)
                        builder.a(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN)
                    }

                    else -> builder.d(
                            item.productIdentifier,
                            "widget_timetable"
                    )
                }
                val context = requireContext()
                context.startActivity(builder.b(context))
            }
        }
    }

    override fun onPause() {
        // Both timers are stopped so nothing runs against the list while paused.
        listView!!.removeCallbacks(periodicUpdate)
        listView!!.removeCallbacks(updateTask)
        // unregister the widget update receiver from the local broadcasts
        val broadcastManager = ju8.a(requireContext())
        val receiver = widgetReceiver
        synchronized(broadcastManager.a) {
            val records = broadcastManager.a.remove(receiver)
            if (records != null) {
                // These loops walk backwards so that removeAt does not shift entries that have not
                // been visited yet.
                for (i in records.size - 1 downTo 0) {
                    val record = records[i]
                    record.c = true
                    for (k in 0 until record.a.countActions()) {
                        val action = record.a.getAction(k)
                        val actionRecords = broadcastManager.b[action]
                        if (actionRecords != null) {
                            for (n in actionRecords.size - 1 downTo 0) {
                                val actionRecord = actionRecords[n]
                                if (actionRecord.b === receiver) {
                                    actionRecord.c = true
                                    actionRecords.removeAt(n)
                                }
                            }
                            // An action with no receivers left is dropped from the per-action map.
                            if (actionRecords.size <= 0) {
                                broadcastManager.b.remove(action)
                            }
                        }
                    }
                }
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ProductsWidgetUpdateWorker.q)
        // register the widget update receiver for local broadcasts
        val broadcastManager = ju8.a(requireContext())
        val receiver = widgetReceiver
        synchronized(broadcastManager.a) {
            // This mirrors the removal in onPause: the record is stored per receiver and per
            // action under the same lock.
            val record = ju8.c(intentFilter, receiver)
            var records = broadcastManager.a[receiver]
            if (records == null) {
                records = ArrayList(1)
                broadcastManager.a[receiver] = records
            }
            records.add(record)
            for (i in 0 until intentFilter.countActions()) {
                val action = intentFilter.getAction(i)
                var actionRecords = broadcastManager.b[action]
                if (actionRecords == null) {
                    actionRecords = ArrayList(1)
                    broadcastManager.b[action] = actionRecords
                }
                actionRecords.add(record)
            }
        }
        refreshList()
        val lastUpdate = PreferenceStore.getLong(
                requireContext(),
                PreferenceKey.WIDGET_UPDATE_UPTIME,
                -1L
        )
        // j is the time left until 15 minutes after the last widget update, counted in uptime. For
        // example, last update at 1000000 and now 1600000 gives -600000 + 900000 = 300000 ms.
        val f = lastUpdate - SystemClock.uptimeMillis()
        val j = f + 15 * 60000L
        // With no stored time (-1), or less than 45 s left, the update runs now and the next one
        // is a full 15 minutes away.
        if (lastUpdate < 0 || j < 45 * 1000L) {
            updateOverviewList()
            listView!!.postDelayed(periodicUpdate, 15 * 60000L)
        } else {
            listView!!.postDelayed(periodicUpdate, j)
        }
    }

    override fun onUserLoggedIn() {
        if (listView != null) {
            // Posted to the list's queue so the refresh runs on the UI thread.
            listView!!.post(Runnable { refreshList() })
        }
    }

    override fun onUserLoggedOut() {
        if (listView != null) {
            listView!!.post(Runnable { refreshList() })
        }
    }

    override fun onRefreshFinished() {}

    override fun onProductChanged(str: String) {
        refreshList()
    }
}
