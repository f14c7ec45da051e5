package de.rendavia.mticket.services.widget

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import talnolor.BroadcastRegistry
import talnolor.PrefKey
import talnolor.PrefsUtils
import talnolor.TickeosLibraryInternal

/**
 * Updates the data of the products widget (the tickets and product shortcuts the overview shows): has the
 * logged-in customer's tickets synced (within the sync's throttle), notes the time of the update
 * (WIDGET_UPDATE_UPTIME, uptime) and tells the app with a local broadcast [ACTION_UPDATED], on which the
 * overview reloads them.
 */
class ProductsWidgetUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        if (BroadcastRegistry.get(applicationContext).session().isLoggedIn()) {
            Handler(Looper.getMainLooper()).post { TickeosLibraryInternal.syncTickets(applicationContext, true, false, false) }
        }
        PrefsUtils.putLong(applicationContext, PrefKey.WIDGET_UPDATE_UPTIME, SystemClock.uptimeMillis())
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(ACTION_UPDATED))
        return Result.success()
    }

    companion object {
        const val ACTION_UPDATED = "de.rendavia.mticket.services.widget.PRODUCTS_WIDGET_UPDATED"

        /** Asks for an update (one at a time). */
        @JvmStatic
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                ProductsWidgetUpdateWorker::class.java.name, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ProductsWidgetUpdateWorker::class.java)
            )
        }
    }
}
