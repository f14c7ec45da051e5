package talnolor

import kotlinx.serialization.Serializable

/**
 * A group of network maps; maps are indices into the common network map list.
 */
@Serializable
class NetMapGrp(
    val name: String? = null,
    val description: String? = null,
    val maps: List<Int> = emptyList()
)
