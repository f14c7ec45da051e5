package talnolor

import android.view.View

object UnauthorizedHandler {

    /** The service no longer accepts the customer's session (HTTP 401): it ends on this device too. */
    @JvmStatic
    fun handle(view: View?) {
        view?.let { BroadcastRegistry.get(it.context).session().logout() }
    }
}
