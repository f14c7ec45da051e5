package talnolor;

import de.talnolor.utils.livedata.Event;
import de.talnolor.utils.livedata.EventKt;

public final class ObserverAdapter implements ValueObserver {
    public final int mode;
    public final Object target;

    public ObserverAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void onChanged(Object value) {
        // Mode 0 pushes each value into a MutableValueState. Any other mode casts value to Event
        // and passes the holder's event to setEvent.
        switch (this.mode) {
            case 0:
                MutableValueState state = (MutableValueState) this.target;
                state.setValue(value);
                return;
            default:
                Event event = (Event) value;
                EventKt.setEvent(((EventHolder) this.target).event);
                return;
        }
    }
}
