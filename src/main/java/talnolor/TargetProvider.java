/*
 * Action element that also reports a target string.
 */
package talnolor;

public interface TargetProvider extends ActionElement {
    String getTarget();
}
