package talnolor

/**
 * Control bytes of open-addressing maps: a byte below 128 is a full slot, 0x80 an empty slot and
 * 0xFF the sentinel that ends the table.
 */
object MapMetadata {
    /**
     * Metadata of a map with no capacity: the sentinel followed by empty slots, and one more group
     * so that a lookup may always read the group after the one probed.
     */
    @JvmField
    val EMPTY_GROUP: LongArray = longArrayOf(
        -0x7f7f7f7f7f7f7f01L, // 0x80808080808080FF: sentinel in slot 0, the rest empty
        -1L
    )
}
