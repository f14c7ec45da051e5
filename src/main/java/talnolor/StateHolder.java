package talnolor;

public abstract class StateHolder<S> {
    /**
     * Starts false. As snapshot state, every change is observable by readers.
     */
    public final ObservableState isActive = SnapshotStates.mutableStateOf(Boolean.FALSE);
}
