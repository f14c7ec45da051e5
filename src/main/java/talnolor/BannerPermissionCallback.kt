/*
 * Handles a permission result: when granted it calls PermissionHandler.onGranted with the
 * fragment's context, otherwise posts a PermissionDeniedEvent.
 */
package talnolor

class BannerPermissionCallback(val fragment: Level1TrainModel) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if(granted) {
            val context = fragment.requireContext()
            PermissionHandler.onGranted(context)
        } else {
            PermissionHandler.events.post(PermissionDeniedEvent())
        }
    }
}
