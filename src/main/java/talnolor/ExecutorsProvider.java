/*
 * get hands every call to a static method on ExecutorsRegistrar and returns its result unchanged.
 */
package talnolor;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

public final class ExecutorsProvider implements Provider {

    @Override
    public final Object get() {
        return ExecutorsRegistrar.c();
    }
}
