package de.talnolor.data

/**
 * A push subscription, known by its id.
 */
interface PushAbo {
    val id: String
}
