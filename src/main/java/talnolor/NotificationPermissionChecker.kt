package talnolor

import android.content.Context
import android.os.Bundle

import de.talnolor.utils.AppUtils

/**
 * Serves two roles: a checker for the notification permission (built from a [Context])
 * and a task continuation that repeats a request when the result carries "google.messenger"
 * (built from a [yrc] and a [Bundle]).
 */
class NotificationPermissionChecker : ManagedPermissionChecker, ai2 {
	@JvmField
	val owner: Any
	@JvmField
	val data: Cloneable

	/**
	 * This form is meant for a(); the other methods cast owner to Context and data to an array and
	 * would fail.
	 */
	constructor(rpc: yrc, bundle: Bundle) {
		owner = rpc
		data = bundle
	}

	/**
	 * This form is meant for the permission methods; a() casts owner to yrc and would fail here.
	 */
	constructor(context: Context) {
		owner = context
		data = arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)
	}

	override fun a(task: ype): Any {
		val rpc = owner as yrc
		var result = task
		// Otherwise the original task is returned unchanged, as it is when the bundle is null.
		if(result.n()) {
			val bundle = result.j() as Bundle?
			if(bundle != null && bundle.containsKey("google.messenger")) {
				result = rpc.a(data as Bundle).p(seh.a, sac.a)
			}
		}
		return result
	}
	/**
	 * Holds a single entry for the one managed permission.
	 */
	override fun checkManagedPermissions(): PermissionCheckResultMap {
		val result = PermissionCheckResultMap(1)
		result.put(android.Manifest.permission.POST_NOTIFICATIONS,
			AppUtils.hasPermission(owner as Context, android.Manifest.permission.POST_NOTIFICATIONS))
		return result
	}
	override fun getManagedPermissions(): Array<String> {
		return data as Array<String>
	}
	override fun areAllPermissionsGranted(): Boolean {
		throw NullPointerException()
	}
}
