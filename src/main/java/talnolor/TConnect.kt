/*
 * Lists T-Connect servers in a RecyclerView and reports the one tapped. DiffUtil matches rows by
 * server id and redraws a row only when its name changed. Each bound row's click wraps its server
 * in a ServerSelectedEvent for the listener.
 */
package talnolor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A T-Connect server, through which a customer can log in. */
class Server(val id: String = "", val name: String = "")

class ServerSelectedEvent(val server: Server)

interface ServerSelectedListener {
    fun onServerSelected(server: ServerSelectedEvent)
}

/** The T-Connect servers of the login screen's bottom sheet; a tap selects one. */
class TConnectAdapter(private val listener: ServerSelectedListener) :
    ListAdapter<Server, TConnectAdapter.ServerHolder>(object : DiffUtil.ItemCallback<Server>() {
        override fun areItemsTheSame(oldItem: Server, newItem: Server) = oldItem.id == newItem.id

        /**
         * Only the name is compared, as it is the only text a row shows, so a renamed server with
         * the same id is redrawn in place.
         */
        override fun areContentsTheSame(oldItem: Server, newItem: Server) = oldItem.name == newItem.name
    }) {

    class ServerHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerHolder =
        ServerHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ServerHolder, position: Int) {
        val server = getItem(position)
        holder.text.text = server.name
        /**
         * The click listener is set anew on each bind, so a recycled row reports the server it now
         * shows.
         */
        holder.text.setOnClickListener { listener.onServerSelected(ServerSelectedEvent(server)) }
    }
}
