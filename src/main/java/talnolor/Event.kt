package talnolor

/** A value for one consumer: whoever handles it sets [content] to null. */
open class Event<T>(var content: T?) {

    fun hasContent(): Boolean = content != null

    companion object {
        /** An event with nothing in it. */
        @JvmField
        val Empty = Event<Any>(null)
    }
}
