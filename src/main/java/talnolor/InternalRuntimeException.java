/*
 * Unchecked exception type with no message or fields of its own.
 */
package talnolor;

public final class InternalRuntimeException extends RuntimeException {
}
