package talnolor

/** Holds the callback that a button fires, for example to accept a refresh; none while unset. */
open class CallbackHolder {
    var callback: ((CallbackArgument) -> Unit)? = null
}

/** What a button hands to its holder's callback. */
open class CallbackArgument
