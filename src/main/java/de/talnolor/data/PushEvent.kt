package de.talnolor.data

/**
 * One push message received for a subscription.
 */
data class PushEvent(val id: String)
