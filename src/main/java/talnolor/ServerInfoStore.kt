package talnolor

import de.talnolor.data.ServerInfoBundle

/**
 * The server info last loaded at start (properties, event groups, map layers, network maps, ...);
 * null until a load succeeded.
 */
object ServerInfoStore {

    @Volatile
    var bundle: ServerInfoBundle? = null
}
