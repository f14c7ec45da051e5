/*
 * Lookup and comparison logic for an open-addressing hash map from Int keys to values, stored in
 * three parallel arrays indexed by slot: metadata bytes packed eight to a Long, keys, and values.
 * Lookups split a scrambled hash into a 7-bit fingerprint and a start slot, then read an
 * eight-slot metadata window. They test all of its bytes against the fingerprint at once and
 * confirm hits by comparing keys, moving on by a growing step until the window holds a
 * chain-ending byte. equals, hashCode and toString instead walk the metadata group by group and
 * visit each occupied slot.
 */
package talnolor

abstract class IntKeyMap<V> {
    /**
     * Holds one byte per slot, low byte first, and bytes below 128 mark occupied slots. Lookups
     * also read the Long after the current group, so the array must reach one Long past the last
     * group.
     */
    @JvmField
    var metadata: LongArray = MapMetadata.EMPTY_GROUP
    @JvmField
    var keys: IntArray = IntArrays.EMPTY
    @JvmField
    var values: Array<Any?> = ObjectArrays.EMPTY
    /**
     * Every computed slot index is ANDed with this mask, so probing wraps around the table.
     */
    @JvmField
    var capacityMask: Int = 0
    @JvmField
    var size: Int = 0

    /**
     * Same lookup as containsKey, inlined at call sites of the in operator.
     */
    operator inline fun contains(key: Int): Boolean {
        val hash: Int = key.hashCode() * -862048943
        val seed: Int = hash xor (hash shl 16)
        val fingerprint: Int = seed and 0x7f
        val capacityMask: Int = capacityMask
        var index: Int = (seed ushr 7) and capacityMask

        var probe: Int = 0
        while (true) {
            val metadata: LongArray = metadata
            val entries: IntArray = keys
            val group: Int = index shr 3
            val indice: Int = (index and 7) shl 3
            val lower: Long = metadata[group]
            val upper: Long = metadata[group + 1]
            val lastIndice: Long = -indice.toLong()
            val match1: Long = lower ushr indice
            val match2: Long = upper shl (64 - indice)
            val match3: Long = match2 and (lastIndice shr 63)
            val match4: Long = match1 or match3
            val candidates: Long = (fingerprint * 72340172838076673L) xor match4

            var match: Long = candidates.inv() and (candidates - 72340172838076673L) and -9187201950435737472L

            while (true) {
                var iteration: Boolean
                if (match != 0L) {
                    val result: Int = ((match.countTrailingZeroBits() shr 3) + index) and capacityMask
                    if (entries[result] == key) {
                        iteration = true
                    } else {
                        match = match and (match - 1L)
                        continue
                    }
                } else {
                    if ((match4 and (match4.inv() shl 6) and -9187201950435737472L) == 0L) {
                        probe += 8
                        index = (index + probe) and capacityMask
                        break
                    }
                    iteration = false
                }

                return iteration
            }
        }
    }

    /**
     * Unlike get, this tells a key stored with a null value apart from a missing key.
     */
    fun containsKey(key: Int): Boolean {
        val hash: Int = key.hashCode() * -862048943
        // The low 7 bits of seed become the fingerprint and the remaining bits pick the start
        // slot. Example: seed 1157 with capacityMask 15 gives fingerprint 5 and start slot 9.
        val seed: Int = hash xor (hash shl 16)
        val fingerprint: Int = seed and 0x7f
        val capacityMask: Int = capacityMask
        var index: Int = (seed ushr 7) and capacityMask

        var probe: Int = 0
        while (true) {
            val metadata: LongArray = metadata
            val entries: IntArray = keys
            val group: Int = index shr 3
            // The eight-slot window starting at index can straddle two Longs. Example: index 11
            // gives group 1 and bit offset 24, so the window is bytes 3 to 7 of metadata[1]
            // followed by bytes 0 to 2 of metadata[2].
            val indice: Int = (index and 7) shl 3
            val lower: Long = metadata[group]
            val upper: Long = metadata[group + 1]
            val lastIndice: Long = -indice.toLong()
            val match1: Long = lower ushr indice
            val match2: Long = upper shl (64 - indice)
            // At offset 0, a shift by 64 acts as a shift by 0 on the JVM and would OR in the whole
            // next Long. lastIndice shr 63 is zero only at offset 0, so it drops that value.
            val match3: Long = match2 and (lastIndice shr 63)
            val match4: Long = match1 or match3
            // candidates has a zero byte wherever a window byte equals the fingerprint, and match
            // gets the high bit of each such byte. Every flag is still checked against keys.
            val candidates: Long = (fingerprint * 72340172838076673L) xor match4

            var match: Long = candidates.inv() and (candidates - 72340172838076673L) and -9187201950435737472L

            while (true) {
                var iteration: Boolean
                if (match != 0L) {
                    // The slot is the byte position of the lowest flag plus index, masked.
                    // Example: a flag in byte 2 of a window at index 14 with capacityMask 15 gives
                    // slot 0.
                    val result: Int = ((match.countTrailingZeroBits() shr 3) + index) and capacityMask
                    if (entries[result] == key) {
                        iteration = true
                    } else {
                        match = match and (match - 1L)
                        continue
                    }
                } else {
                    // Once no key hit is left, a window byte with its high bit set and bit 1 clear
                    // ends the chain and the key is absent. Otherwise the step grows by 8 each
                    // round (8, 16, 24, and so on) and the next window is read.
                    if ((match4 and (match4.inv() shl 6) and -9187201950435737472L) == 0L) {
                        probe += 8
                        index = (index + probe) and capacityMask
                        break
                    }
                    iteration = false
                }

                return iteration
            }
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    operator inline fun get(key: Int): V? {
        val hash: Int = key.hashCode() * -862048943
        val seed: Int = hash xor (hash shl 16)
        val fingerprint: Int = seed and 0x7f
        val capacityMask: Int = capacityMask
        var index: Int = (seed ushr 7) and capacityMask

        var probe: Int = 0
        while (true) {
            val metadata: LongArray = metadata
            val entries: IntArray = keys
            val values: Array<Any?> = values
            val group: Int = index shr 3
            val indice: Int = (index and 7) shl 3
            val lower: Long = metadata[group]
            val upper: Long = metadata[group + 1]
            val lastIndice: Long = -indice.toLong()
            val match1: Long = lower ushr indice
            val match2: Long = upper shl (64 - indice)
            val match3: Long = match2 and (lastIndice shr 63)
            val match4: Long = match1 or match3
            val candidates: Long = (fingerprint * 72340172838076673L) xor match4

            var match: Long = candidates.inv() and (candidates - 72340172838076673L) and -9187201950435737472L

            while (true) {
                var iteration: V?
                if (match != 0L) {
                    val result: Int = ((match.countTrailingZeroBits() shr 3) + index) and capacityMask
                    if (entries[result] == key) {
                        @Suppress("UNCHECKED_CAST")
                        iteration = values[result] as V
                    } else {
                        match = match and (match - 1L)
                        continue
                    }
                } else {
                    if ((match4 and (match4.inv() shl 6) and -9187201950435737472L) == 0L) {
                        probe += 8
                        index = (index + probe) and capacityMask
                        break
                    }
                    iteration = null
                }

                return iteration
            }
        }
    }

    
    /**
     * Equal when other is an IntKeyMap of the same size that maps each key here to an equal value.
     * Because the sizes match, this one-way check covers both directions.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntKeyMap<*>) return false
        if (other.size != size) return false

        val entries = keys
        val ourValues: Array<Any?> = values
        val metadata: LongArray = metadata

        val lastIteratedIndex: Int = metadata.size - 2
        if (lastIteratedIndex >= 0) {
            var i = 0
            while (true) {
                var slot: Long = metadata[i]
                // A group whose bytes all have the high bit set and the low bit clear holds no
                // occupied slot and is skipped.
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // The last group may hold fewer than 8 slots
                    val count = 8 - ((i - lastIteratedIndex).inv() ushr 31)
                    // count is 8 for groups before lastIteratedIndex and 7 at it, because (i -
                    // lastIteratedIndex).inv() ushr 31 is 1 only once i reaches it. Bytes are read
                    // low byte first.
                    var state = 0
                    while (state < count) {
                        if ((slot and 255L) < 128L) {
                            val index = (i shl 3) + state
                            val key = entries[index]
                            val value = ourValues[index]
                            // Needs containsKey because other[key] is also null for a missing key.
                            if (value == null) {
                                if (other[key] != null || !other.containsKey(key)) return false
                            } else {
                                val otherValue = other[key]
                                if (value != otherValue) return false
                            }
                        }
                        slot = slot shr 8
                        state++
                    }
                    if (count != 8) return true
                }
                if (i == lastIteratedIndex) return true
                i++
            }
        }
        return true
    }

    
    /**
     * Adds value hash XOR key for each occupied slot. Addition ignores slot order, so maps equal
     * under equals produce the same hash. Null values count as 0.
     */
    final override fun hashCode(): Int {
        val entries = keys
        val values: Array<Any?> = values
        val metadata: LongArray = metadata

        var hash: Int = 0
        val lastIteratedIndex: Int = metadata.size - 2
        if (lastIteratedIndex >= 0) {
            var i = 0
            while (true) {
                var slot: Long = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // The last group may hold fewer than 8 slots
                    val count = 8 - ((i - lastIteratedIndex).inv() ushr 31)
                    var state = 0
                    while (state < count) {
                        if ((slot and 255L) < 128L) {
                            val index = (i shl 3) + state
                            val key = entries[index]
                            val value = values[index]

                            hash += (value?.hashCode() ?: 0) xor key.hashCode()
                        }
                        slot = slot shr 8
                        state++
                    }
                    if (count != 8) return hash
                }
                if (i == lastIteratedIndex) return hash
                i++
            }
        }
        return hash
    }

    
    final override fun toString(): String {
        if (size == 0) {
            return "{}"
        }
        val builder = StringBuilder("{")

        val entries = keys
        val values: Array<Any?> = values
        val metadata: LongArray = metadata

        var slotIndex = 0
        val lastIteratedIndex: Int = metadata.size - 2
        if (lastIteratedIndex >= 0) {
            var i = 0
            while (true) {
                var slot: Long = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // The last group may hold fewer than 8 slots
                    val count = 8 - ((i - lastIteratedIndex).inv() ushr 31)
                    var state = 0
                    while (state < count) {
                        if ((slot and 255L) < 128L) {
                            val index = (i shl 3) + state
                            val key = entries[index]
                            var value = values[index]

                            builder.append(key)
                            builder.append("=")
                            // A map stored as its own value prints as (this) instead of recursing
                            // without end.
                            if (value === this) value = "(this)"

                            builder.append(value)
                            // Counts printed entries so that no separator follows the last of size
                            // entries.
                            slotIndex++
                            if (slotIndex < size) builder.append(", ")
                        }
                        slot = slot shr 8
                        state++
                    }
                    if (count != 8) break
                }
                if (i == lastIteratedIndex) break
                i++
            }
        }
        return builder.append('}').toString()
    }

}
