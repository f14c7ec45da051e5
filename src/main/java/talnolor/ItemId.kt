package talnolor

/**
 * Identifies one item; compared by value.
 */
data class ItemId(val value: Long)
