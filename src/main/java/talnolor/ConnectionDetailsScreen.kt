package talnolor

/**
 * The connection details screen, with only the enabled state that its callers set.
 */
open class ConnectionDetailsScreen {
    var isEnabled: Boolean = true
        private set

    fun setEnabledState(enabled: Boolean) {
        isEnabled = enabled
    }
}
