package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A departure or arrival table of a station with its entries and messages */
@Serializable
@SerialName("de.talnolor.model.StationTable")
data class StationTable(
    val requestParams: StationTableRequestParams? = null,
    val isDepartureTable: Boolean = requestParams?.isDeparture ?: false,
    val entries: List<StationEntry> = emptyList(),
    val isOffline: Boolean = false,
    override val messages: List<Message> = emptyList()
) : StationTableBase {
    /**
     * The base interface's stops are these same entries, so stops.size always equals entryCount.
     */
    override val stops: List<Stop> get() = entries

    val entryCount: Int get() = entries.size
}
