/*
 * Empty interface that only tags implementing types.
 */
package talnolor;

public interface Marker {
}
