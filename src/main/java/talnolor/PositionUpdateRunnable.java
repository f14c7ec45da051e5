/*
 * When run, it requests position updates for the resolver's position request, but only if the
 * resolver is not released and has a request or a fallback pending.
 */
package talnolor;

import de.talnolor.positioning.PositionUpdates;
import de.talnolor.utils.CurrentPositionResolver;

public final class PositionUpdateRunnable implements Runnable {
    public final CurrentPositionResolver resolver;

    public PositionUpdateRunnable(CurrentPositionResolver resolver) {
        this.resolver = resolver;
    }

    public final void run() {
        if (!resolver.released && (resolver.requestPending || resolver.fallbackPending)) {
            PositionUpdates.request(resolver.positionRequest);
        }
    }
}
