package talnolor

import kotlinx.serialization.Serializable

/**
 * A feature of the app, named in the config by its key (for example in a "more" menu entry).
 */
@Serializable
@JvmInline
value class Feature(val key: String)
