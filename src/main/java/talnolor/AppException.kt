/*
 * A Throwable carrying only a message, so catch blocks for Exception do not catch it.
 */
package talnolor

class AppException(message: String) : Throwable(message)
