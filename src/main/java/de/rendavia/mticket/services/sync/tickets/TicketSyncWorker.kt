package de.rendavia.mticket.services.sync.tickets

import android.content.Context
import android.os.SystemClock
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking
import talnolor.BroadcastRegistry
import talnolor.Logger
import talnolor.MobileService
import talnolor.PrefKey
import talnolor.PrefsUtils
import talnolor.ServiceException
import talnolor.TicketResponse

/**
 * Fetches the logged-in customer's tickets from the mobile service into the ticket repository, and
 * notes when (LAST_TICKET_SYNC, elapsed real time) for the sync's throttle. A failure hands on the
 * service's status code (output "code"; -1 when the service was not reached).
 */
class TicketSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val registry = BroadcastRegistry.get(applicationContext)
        val locale = registry.preferences.getString(PrefKey.TICKEOS_LOCALE, null)
        return try {
            val response = runBlocking {
                registry.service.call<TicketResponse>(HttpMethod.Get, MobileService.TICKETS + "?locale=" + locale.orEmpty(), null, TicketResponse::class.java)
                    .also { registry.ticketRepository.store(it) }
            }
            Logger.log(TAG, "tickets synced: " + response.purchases.size)
            PrefsUtils.putLong(applicationContext, PrefKey.LAST_TICKET_SYNC, SystemClock.elapsedRealtime())
            Result.success()
        } catch (e: Exception) {
            Logger.log(TAG, e)
            Result.failure(workDataOf(KEY_CODE to ((e as? ServiceException)?.code ?: -1)))
        }
    }

    companion object {
        const val KEY_CODE = "code"
        private const val TAG = "TicketSyncWorker"
    }
}
