/*
 * Queues each command as a SerialRunnable bound to this executor and passes queued tasks to the
 * wrapped executor one at a time, in arrival order. All access to the queue and to active goes
 * through syncLock.
 */
package talnolor

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs submitted tasks one after another on the wrapped executor.
 */
class SerialExecutor(
    private val executor: Executor,
) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null
    private val syncLock = Any()

    fun scheduleNext() {
        synchronized(syncLock) {
            active = tasks.poll()
            active?.let { executor.execute(it) }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(syncLock) {
            tasks.offer(SerialRunnable(command, this))

            // An idle executor starts the new task at once, and otherwise it waits in the queue
            // until scheduleNext runs again.
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
