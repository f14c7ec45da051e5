package talnolor

/** The mobile service's answer to a password reset (or a resent mail): the message to show. */
class ResetResult(val message: String? = null)
