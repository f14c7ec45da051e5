package talnolor

/** What a shop screen answers to its host and hears from the secure session. */
interface FragmentCallbacks {

    /** True when the screen handles Back itself. */
    fun isBackHandled(): Boolean

    /** The secure session's state changed (for example it became ready). */
    fun onSecureStateChanged()
}
