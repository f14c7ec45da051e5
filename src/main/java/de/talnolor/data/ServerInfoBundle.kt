package de.talnolor.data

import de.talnolor.model.ServerInfo

/**
 * What one server info load yields: the app's server info and the trip/map side of it.
 */
data class ServerInfoBundle(
    val talnolorServerInfo: TalnolorServerInfo,
    val serverInfo: ServerInfo
)
