package talnolor

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.tickeos.mobile.android.R

/**
 * Follows a ticket sync: the sync listeners hear of each state and of its end; the refresh listeners of
 * its start and end when it is a complete refresh. A failed sync that is not silent tells the backend
 * listeners the service's status and the user that the tickets could not be updated.
 */
class TicketObserver(private val context: Context, private val completeRefresh: Boolean, private val silent: Boolean) : Observer<WorkInfo?> {

    override fun onChanged(value: WorkInfo?) {
        val info = value ?: return
        TickeosLibraryInternal.syncListeners.forEach { it.onSyncChanged(info.state.name) }
        if (completeRefresh && info.state == WorkInfo.State.RUNNING) {
            TickeosLibraryInternal.refreshListeners.forEach { it.onRefreshStarted() }
        }
        if (!info.state.isFinished) return
        if (completeRefresh) {
            TickeosLibraryInternal.refreshListeners.forEach { it.onRefreshFinished() }
        }
        if (info.state == WorkInfo.State.SUCCEEDED) {
            TickeosLibraryInternal.syncListeners.forEach { it.onSyncFinished() }
        } else if (!silent) {
            val status = ServiceStatus(info.outputData.getInt(TicketSyncWorker.KEY_CODE, -1))
            TickeosLibraryInternal.backendListeners.forEach { it.onServiceStatus(status) }
            Toast.makeText(context, R.string.eos_ms_ticket_sync_failed, Toast.LENGTH_LONG).show()
        }
    }
}

/** Follows a manifest sync: when it has stored a new manifest, the product listeners hear that the products changed. */
class ManifestObserver(private val context: Context, private val silent: Boolean) : Observer<WorkInfo?> {

    override fun onChanged(value: WorkInfo?) {
        when (value?.state) {
            WorkInfo.State.SUCCEEDED -> TickeosLibraryInternal.sessionListeners.forEach { it.onProductListChanged() }
            WorkInfo.State.FAILED -> if (!silent) Toast.makeText(context, R.string.eos_ms_manifest_sync_failed, Toast.LENGTH_LONG).show()
            else -> Unit
        }
    }
}
