package talnolor

/**
 * Provides a value on each call of [get].
 */
fun interface ValueProvider<T> {
    fun get(): T
}
