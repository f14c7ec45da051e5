package talnolor

/** An answer of the mobile service: its HTTP status and its decoded body. */
class ResponseWrapper<T>(val statusCode: Int, val body: T)
