package talnolor

/**
 * Holds one value, read through the public field [value].
 */
class ValueHolder<T>(@JvmField val value: T)
