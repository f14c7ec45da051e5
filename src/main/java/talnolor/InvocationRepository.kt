package talnolor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The store of invocation events (outcomes of calls into the ticket library), kept in memory in
 * the order they were inserted.
 */
class InvocationRepository {
    private val mutex = Mutex()
    private val events = ArrayList<ResultKinds>()

    suspend fun insertInvocationEvent(event: ResultKinds) {
        mutex.withLock { events.add(event) }
    }

    /** The events recorded so far, oldest first. */
    suspend fun getInvocationEvents(): List<ResultKinds> = mutex.withLock { events.toList() }
}
