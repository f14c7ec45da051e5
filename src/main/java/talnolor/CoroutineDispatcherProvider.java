/*
 * Supplies a serial executor and a lock provider. The default methods wrap that executor as a
 * coroutine dispatcher or pass runnables directly to it.
 */
package talnolor;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public interface CoroutineDispatcherProvider {
    default CoroutineDispatcher getDispatcherScope() {
        return ExecutorsKt.from(getExecutor());
    }

    default void executeOnDispatcher(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    TaskLocks.Provider getLockProvider();

    SerialExecutor getExecutor();
}
