/*
 * Reads the screen's push button data, decides whether the button is enabled, and applies that to
 * the quick action view when one exists.
 */
package talnolor

class UpdatePushButtonStateJob(
	val screen: ConnectionDetailsScreen
) {
    suspend fun updatePushButtonState() {
        val buttonData = screen.getPushButtonData()
        val enabled: Boolean = ConnectionDetailsScreen.isPushButtonEnabled(screen, buttonData)
        screen.quickActionView?.setPushButtonState(enabled)
    }
}
