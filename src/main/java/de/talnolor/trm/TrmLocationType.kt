package de.talnolor.trm

/**
 * What kind of location a banner request refers to; NONE when it refers to none.
 */
enum class TrmLocationType {
    NONE,
}
