/*
 * Final class with no members; only its type carries meaning.
 */
package talnolor;

public final class EmptyHolder {
}
