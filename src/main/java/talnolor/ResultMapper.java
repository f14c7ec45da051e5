/*
 * A function whose mode picks the mapping: mode 0 turns a list into whether it is non-null and
 * non-empty, and any other mode unwraps a ValueHolder's value, giving null for a null holder.
 */
package talnolor;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function1 {
    public final int mode;

    public ResultMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.mode) {
            case 0:
                List list = (List) input;
                return Boolean.valueOf(list != null && !list.isEmpty());
            default:
                ValueHolder holder = (ValueHolder) input;
                return holder != null ? holder.value : null;
        }
    }
}
