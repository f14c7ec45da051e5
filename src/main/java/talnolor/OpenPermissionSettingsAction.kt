package talnolor

import de.talnolor.utils.AppUtils

/**
 * Opens the system permission settings page for the app
 */
class OpenPermissionSettingsAction(private val fragment: BodyLevel1Model) : () -> Unit {
    override fun invoke() {
        // The context is looked up on each invocation and is not stored with the action.
        AppUtils.openSystemPermissionSettingsForApp(fragment.requireContext())
    }
}
