package talnolor

/**
 * A list of events whose items can be replaced as a whole.
 */
class EventList<T>(var items: List<Any?> = emptyList())
