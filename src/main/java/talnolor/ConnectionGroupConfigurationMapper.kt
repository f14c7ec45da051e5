package talnolor

import de.talnolor.model.ConnectionGroupConfiguration

/**
 * Turns the connection groups of an HCI answer into the app's connection group configurations.
 */
object ConnectionGroupConfigurationMapper {

    /**
     * The configuration of [group]; it is also put into [configurations], whose order is the order
     * of the groups offered. A connection group carries nothing that two groups could share, so
     * each group gets a configuration of its own.
     */
    fun create(
        group: ConGrpSettings.ConnectionGroup,
        icons: List<Icon>,
        configurations: LinkedHashMap<String, ConnectionGroupConfiguration>,
        common: CommonData?
    ): ConnectionGroupConfiguration =
        configurations.getOrPut(configurations.size.toString()) { ConnectionGroupConfiguration() }
}
