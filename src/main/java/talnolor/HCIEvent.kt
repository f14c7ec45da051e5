package talnolor

import kotlinx.serialization.Serializable

/**
 * An entry of an HCI response that the app passes through without reading any of its keys.
 */
@Serializable
class HCIEvent
