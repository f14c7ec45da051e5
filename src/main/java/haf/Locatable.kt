package haf

import talnolor.Message

/**
 * Something placed on the map that carries messages.
 */
interface Locatable {
    val messages: List<Message>
}
