package talnolor;

import de.talnolor.positioning.PositionUpdates;
import de.talnolor.utils.CurrentPositionResolver;

public final class PositionUpdateRunnable implements Runnable {
    public final CurrentPositionResolver resolver;

    public PositionUpdateRunnable(CurrentPositionResolver currentPositionResolver) {
        this.resolver = currentPositionResolver;
    }

    public final void run() {
        CurrentPositionResolver currentPositionResolver = this.resolver;
        // Requests updates only while the resolver is not released and either requestPending or
        // fallbackPending is set. Otherwise the run does nothing.
        if (!currentPositionResolver.released && (currentPositionResolver.requestPending || currentPositionResolver.fallbackPending)) {
            PositionUpdates.request(currentPositionResolver.positionRequest);
        }
    }
}
