package talnolor

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * Takes the outcome of the permission banner's request: a grant makes it check the managed
 * permission again, and both a denial and the new check go out on [events].
 */
object PermissionHandler {

    val events = PermissionEvents()

    fun onGranted(context: Context) {
        events.post(NotificationPermissionChecker(context).checkManagedPermissions())
    }

    /** The permission events for whoever shows the banner, delivered on the main thread. */
    class PermissionEvents : LiveData<Any>() {
        fun post(event: Any) = postValue(event)
    }
}

/** The user denied the permission that the banner asked for. */
class PermissionDeniedEvent

/** A screen that shows the permission banner. */
open class Level1TrainModel : Fragment()

/** A screen with a permission card whose button opens the app's permission settings. */
open class BodyLevel1Model : Fragment()

/** Checks the permissions that a part of the app manages. */
interface ManagedPermissionChecker {
    fun checkManagedPermissions(): PermissionCheckResultMap
    fun getManagedPermissions(): Array<String>
    fun areAllPermissionsGranted(): Boolean
}
