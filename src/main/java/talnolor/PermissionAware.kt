package talnolor

/** A screen whose fields need permissions: told of each permission the user granted. */
interface PermissionAware {
    fun onPermissionGranted(permission: String)
}
