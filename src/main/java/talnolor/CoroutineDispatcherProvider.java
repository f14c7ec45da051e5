package talnolor;

public interface CoroutineDispatcherProvider {
    /**
     * Both defaults go through getExecutor(), so implementers supply only the executor and the
     * lock provider.
     */
    default ExecutorDispatcher getDispatcherScope() {
        return ExecutorDispatchers.from(getExecutor());
    }

    default void executeOnDispatcher(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    TaskLocks.Provider getLockProvider();

    TaskExecutor getExecutor();
}
