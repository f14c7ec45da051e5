/*
 * Returns whatever ComponentFactory.create produces, once per invoke call.
 */
package talnolor;

public final class ComponentSupplier implements NoArgFunction {
    public final Object invoke() {
        return ComponentFactory.create();
    }
}
