package talnolor

import java.io.IOException

/** An answer whose signature does not match what was sent. */
class InvalidSignatureException(message: String) : IOException(message)
