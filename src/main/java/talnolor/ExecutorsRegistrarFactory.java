/*
 * A Firebase component factory whose create method passes the container to ExecutorsRegistrar.e
 * and returns whatever that call returns.
 */
package talnolor;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;

public final class ExecutorsRegistrarFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return ExecutorsRegistrar.e(container);
    }
}
