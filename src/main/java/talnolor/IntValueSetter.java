package talnolor;

public interface IntValueSetter extends i9a, otd<Integer> {
    int getIntValue();

    void applyIntValue(int intValue);

    default void setIntValue(int intValue) {
        applyIntValue(intValue);
    }

    @Override
    default void setValue(Integer value) {
        // A null value throws a NullPointerException on unboxing.
        setIntValue(value.intValue());
    }

    @Override
    default Integer getValue() {
        return getIntValue();
    }
}
