package talnolor

import kotlinx.serialization.Serializable

/**
 * External content attached to a message or a location; the app passes it through unread.
 */
@Serializable
class ExtCont
