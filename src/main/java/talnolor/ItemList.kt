package talnolor

/**
 * A list of items.
 */
class ItemList<T>(val items: List<T>)
