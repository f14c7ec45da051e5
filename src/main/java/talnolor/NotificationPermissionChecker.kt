package talnolor

import android.content.Context
import android.os.Bundle
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import de.talnolor.utils.AppUtils

/**
 * Serves two roles: a checker for the notification permission (built from a [Context])
 * and a task continuation that repeats a request when the result carries "google.messenger"
 * (built from an [Rpc] and a [Bundle]).
 */
class NotificationPermissionChecker : ManagedPermissionChecker, Continuation<Bundle, Task<Bundle>> {
	@JvmField
	val owner: Any
	@JvmField
	val data: Cloneable

	/**
	 * This form is meant for then(); the other methods cast owner to Context and data to an array and
	 * would fail.
	 */
	constructor(rpc: Rpc, bundle: Bundle) {
		owner = rpc
		data = bundle
	}

	/**
	 * This form is meant for the permission methods; then() casts owner to Rpc and would fail here.
	 */
	constructor(context: Context) {
		owner = context
		data = arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)
	}

	override fun then(task: Task<Bundle>): Task<Bundle> {
		val rpc = owner as Rpc
		var result = task
		// Otherwise the original task is returned unchanged, as it is when the bundle is null.
		if(result.isSuccessful) {
			val bundle = result.result
			if(bundle != null && bundle.containsKey("google.messenger")) {
				// A reply to the repeated request that asks for the messenger again gives no bundle.
				result = rpc.send(data as Bundle).onSuccessTask({ it.run() }) { reply ->
					Tasks.forResult(reply?.takeUnless { it.containsKey("google.messenger") })
				}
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
		return checkManagedPermissions().allGranted()
	}
}
