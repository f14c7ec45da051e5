package talnolor

object TaskLocks {
    /**
     * Gives the locks that tasks run under.
     */
    interface Provider
}
