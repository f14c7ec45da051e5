package talnolor

/**
 * List helpers for HCI answers, whose entries name each other by their index in a common list.
 */
object CollectionUtils {

    /** The entry at index [id] of [list]; null when either is missing or the index is out of range. */
    fun <T> findById(list: List<T>?, id: Int?): T? =
        if (list == null || id == null) null else list.getOrNull(id)
}
