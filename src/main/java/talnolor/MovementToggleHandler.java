/*
 * Toggle callback for the movement screen. It expects a Boolean, and a non-Boolean value fails the
 * cast. It replaces the model state with a copy that holds the selected value when the toggle is
 * true and null when it is false.
 */
package talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MovementToggleHandler implements Function1<Object, Object> {
    public final MovementScreen screen;

    public MovementToggleHandler(MovementScreen screen) {
        this.screen = screen;
    }

    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        MovementStateModel model = this.screen.getStateModel();
        model.setState(MovementState.copyOf(model.getState(), null, booleanValue ? model.selectedValue.getValue() : null, null, null, null, 61));
        return Unit.INSTANCE;
    }
}
