/*
 * Adds a single no-argument notifyChanged method to UiComponent.
 */
package talnolor;

public interface Refreshable extends UiComponent {
    void notifyChanged();
}
