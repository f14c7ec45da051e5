package talnolor

/**
 * The failure a pending request is completed with.
 */
class RequestException(message: String?) : Exception(message)
