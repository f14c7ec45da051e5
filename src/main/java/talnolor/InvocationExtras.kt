package talnolor

import android.app.Activity
import android.content.Context
import de.rendavia.mticket.backend.BackendManager

/** The values that describe a library call in its invocation event (ResultKinds.extras). */
class InvocationExtras : LinkedHashMap<String, Any?>() {
    companion object {
        /** The call's backend and whether a customer is logged in. */
        @JvmStatic
        fun forContext(context: Context): InvocationExtras = InvocationExtras().apply {
            put("loggedIn", BroadcastRegistry.get(context).session().isLoggedIn())
            put("backend", BackendManager.getActiveBackend().getIdentifier())
        }

        /** As [forContext], with the activity that made the call. */
        @JvmStatic
        fun forActivity(activity: Activity): InvocationExtras = forContext(activity).apply { put("activity", activity.javaClass.name) }
    }
}
