package talnolor;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Observer;

import de.talnolor.utils.livedata.EventKt;

public final class ObserverAdapter implements Observer {
    public final int mode;
    public final Object target;

    public ObserverAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void onChanged(Object value) {
        // Mode 0 pushes each value into a MutableState. Any other mode casts value to Event
        // and sets it on the holder's event.
        switch (this.mode) {
            case 0:
                ((MutableState) this.target).setValue(value);
                return;
            default:
                EventKt.setEvent(((EventHolder) this.target).event, (Event) value);
                return;
        }
    }
}
