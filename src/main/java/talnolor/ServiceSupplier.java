/*
 * Returns ServiceFactory.create() on each invoke call.
 */
package talnolor;

public final class ServiceSupplier implements NoArgFunction {
    public final Object invoke() {
        return ServiceFactory.create();
    }
}
