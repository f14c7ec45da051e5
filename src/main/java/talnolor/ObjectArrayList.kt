package talnolor

abstract class ObjectArrayList<E> {
    /**
     * The backing array of the list.
     */
    lateinit var elements: Array<Any?>

    /**
     * The number of elements of the list.
     */
    var size: Int = 0

    /**
     * Returns true if the given [other] object is a [ObjectArrayList] and all of it's elements equal to the elements in `this`.
     */
    override fun equals(other: Any?): Boolean {
        // Only the first size slots are compared, and spare capacity is ignored. Any
        // ObjectArrayList subclass can equal another.
        if (other is ObjectArrayList<*> && other.size == size) {
            for (idx in 0 until size) {
                if (elements[idx] != other.elements[idx]) {
                    return false
                }
            }

            return true
        }

        return false
    }

    /**
     * Returns a hashcode for this [ObjectArrayList].
     */
    override fun hashCode(): Int {
        var hashCode = 0

        for (idx in 0 until size) {
            // The sum ignores element order, so [a, b] and [b, a] hash alike, and nulls add 0. For
            // example, element hashes 1 and 2 give (1 + 2) * 31 = 93.
            hashCode += (elements[idx]?.hashCode() ?: 0) * 31
        }

        return hashCode
    }

    /**
     * Returns the string representation of this instance.
     */
    override fun toString(): String {
        // A list that contains itself prints "(this)", which avoids endless recursion.
        val elementToString: (E?) -> String = {
            when {
                (it === this) -> "(this)"
                else -> it.toString()
            }
        }

        return buildString {
            append('[')

            for (idx in 0 until size) {
                if (idx != 0)
                    append(", ")

                append(elementToString(elements[idx] as E?))
            }

            append(']')
        }
    }
}
