package haf

import kotlinx.serialization.Serializable

/**
 * A data grid a location belongs to; type names the grid ("OH", "S", ...).
 */
@Serializable
data class DataGrid(
    val type: String
)
