/*
 * Compose int state that can also be used as MutableState<Integer>: every boxed or int write ends
 * in applyIntValue, and every read ends in getIntValue.
 */
package talnolor;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableState;

public interface IntValueSetter extends IntState, MutableState<Integer> {
    int getIntValue();

    void applyIntValue(int intValue);

    default void setIntValue(int intValue) {
        applyIntValue(intValue);
    }

    @Override
    default void setValue(Integer value) {
        // Unboxing a null value throws NullPointerException.
        setIntValue(value.intValue());
    }

    @Override
    default Integer getValue() {
        return getIntValue();
    }
}
