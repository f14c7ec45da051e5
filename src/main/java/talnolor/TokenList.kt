package talnolor

/**
 * The tokens a parse step tries; each entry names the type of value it reads.
 */
class TokenList<T>(val entries: List<Entry<T>>) {
    class Entry<T>(val typeName: String)
}
