/*
 * A serializable connection group configuration that has no properties of its own.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

@Serializable
class ConnectionGroupConfiguration
