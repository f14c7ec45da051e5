package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The T-Connect server a customer picked on the login screen (no other file describes more of it). */
class ServerDetailFragment() : BaseFragment() {

    constructor(serverId: String) : this() {
        getArgumentsBundle().putString(ARG_SERVER_ID, serverId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = getArgumentsBundle().getString(ARG_SERVER_ID) }

    companion object {
        const val ARG_SERVER_ID = "server_id"
    }
}
