/*
 * Subtype of TypedSource for the same element type that adds no members.
 */
package talnolor;

public interface DataSource<T> extends TypedSource<T> {
}
