/*
 * Empty class whose non-static inner class Item needs an enclosing Container instance to be
 * created.
 */
package talnolor;

public final class Container {

    public class Item {
    }
}
