package talnolor

/**
 * Holds the current selection; null while nothing is selected.
 */
class SelectionHolder {
    @JvmField
    var selection: SelectionItem? = null
}
