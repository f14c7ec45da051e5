package talnolor

/**
 * A source of values of type [T].
 */
interface TypedSource<T>
