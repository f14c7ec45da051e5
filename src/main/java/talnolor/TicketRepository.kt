package talnolor

import android.content.Context
import de.rendavia.mticket.backend.BackendManager
import java.io.File
import java.time.Instant
import kotlinx.coroutines.withContext

/**
 * The customer's tickets on this device: the service's last answer to the ticket sync, kept in a file.
 * The tickets of that answer passed the service's check, so each one whose device check passes counts as
 * validated offline.
 */
class TicketRepository(private val context: Context) {

    private val dispatchers = CoDispatchers()
    private val file = File(context.filesDir, "tickets.json")

    fun getDispatchers(): CoDispatchers = dispatchers

    /** Replaces the stored tickets with those of [response]. */
    suspend fun store(response: TicketResponse) = withContext(dispatchers.io) {
        synchronized(this@TicketRepository) {
            val temp = File(file.path + ".tmp")
            temp.writeText(JsonMapper.gson.toJson(response))
            temp.renameTo(file)
        }
    }

    /** The tickets that have not expired by [time] (epoch milliseconds), those that begin first first. */
    suspend fun getTicketsValidUntil(time: Long): List<Ticket> = loadTickets().filter { !it.isExpiredAt(time) }.sortedBy { it.validityBeginTime }

    /** The stored ticket of the purchase [purchaseId], or null. */
    suspend fun getTicket(purchaseId: String): Ticket? = loadTickets().firstOrNull { it.purchaseId == purchaseId }

    private suspend fun loadTickets(): List<Ticket> = withContext(dispatchers.io) {
        val response = synchronized(this@TicketRepository) {
            if (file.exists()) JsonMapper.gson.fromJson(file.readText(), TicketResponse::class.java) else null
        } ?: return@withContext emptyList()
        val base = Instant.ofEpochSecond(response.timestamp)
        val backend = BackendManager.getActiveBackend().getIdentifier()
        response.purchases.map { item ->
            Ticket.fromResponse(item, base).apply {
                setBackendKey(backend)
                setValidatedOffline(requiresSecurityCheck(context))
            }
        }
    }
}
