package talnolor

/**
 * An item that has a name.
 */
interface NamedItem {
    val name: String
}
