package talnolor

/**
 * An item that can be the current selection of a [SelectionHolder].
 */
interface SelectionItem
