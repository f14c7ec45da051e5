package de.talnolor.data

/**
 * A push subscription to one journey.
 */
data class JourneyPushAbo(override val id: String) : PushAbo
