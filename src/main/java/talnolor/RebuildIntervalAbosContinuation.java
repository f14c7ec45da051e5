/*
 * Keeps the suspended state of PushSync.rebuildIntervalAbos between resumptions: the fields hold
 * its loop locals, result holds the value it is resumed with, and label records where to continue.
 */
package talnolor;

import de.talnolor.utils.concurrency.ControlledRunner;

import java.util.Collection;
import java.util.Iterator;

/* compiled from: PushSync.kt */
@z23(c = "de.talnolor.notification.net.PushSync", f = "PushSync.kt", l = {354, 358, 362}, m = "rebuildIntervalAbos")
public final class RebuildIntervalAbosContinuation extends ci2 {
    public PushSync pushSync;
    public Iterator iterator;
    public de.talnolor.data.IntervalAbo abo;
    public RequestParams.Builder params;
    public Object item;
    public Object previousItem;
    public RequestParams.Builder otherParams;
    public Collection collection;
    public Object result;
    public int label;
    public final PushSync owner;

    public RebuildIntervalAbosContinuation(PushSync owner, ci2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark this as a resumption, then re-enters
        // rebuildIntervalAbos with this object, which carries the saved state.
        this.label |= Integer.MIN_VALUE;
        ControlledRunner<ozf> controlledRunner = PushSync.runner;
        return this.owner.rebuildIntervalAbos(null, this);
    }
}
