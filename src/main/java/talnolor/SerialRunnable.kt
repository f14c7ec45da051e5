package talnolor

/**
 * Runs [command], then lets [executor] start its next queued task, also when the command throws.
 */
class SerialRunnable(
    private val command: Runnable,
    private val executor: SerialExecutor,
) : Runnable {
    override fun run() {
        try {
            command.run()
        } finally {
            executor.scheduleNext()
        }
    }
}
