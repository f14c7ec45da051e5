/*
 * Stores each received value, cast to SelectionItem, into the holder's selection and returns Unit.
 */
package talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionCallback implements Function1 {
    public final SelectionHolder holder;

    public SelectionCallback(SelectionHolder holder) {
        this.holder = holder;
    }

    public final Object invoke(Object value) {
        this.holder.selection = (SelectionItem) value;
        return Unit.INSTANCE;
    }
}
