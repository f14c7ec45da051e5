/*
 * An immutable key of seven longs with value equality and a hash that folds the fields in the same
 * order equals compares them.
 */
package talnolor;

public final class SevenLongKey {
    public final long first;

    public final long second;

    public final long third;
    public final long fourth;
    public final long fifth;
    public final long sixth;
    public final long seventh;

    /**
     * Arguments map one to one onto fields in declaration order.
     */
    public SevenLongKey(long first, long second, long third, long fourth, long fifth, long sixth, long seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof SevenLongKey)) {
            return false;
        }
        SevenLongKey sevenLongKey = (SevenLongKey) other;
        // Fields are compared in the order first, fourth, second, fifth, third, sixth, seventh
        // rather than declaration order, returning false at the first difference.
        if (!ColorValues.valuesEqual(this.first, sevenLongKey.first)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.fourth, sevenLongKey.fourth)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.second, sevenLongKey.second)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.fifth, sevenLongKey.fifth)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.third, sevenLongKey.third)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.sixth, sevenLongKey.sixth)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.seventh, sevenLongKey.seventh)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(first) * 31 and folds in fourth, second, fifth, third and
        // sixth through HashMixer.mixLong with 31; seventh is added last without a further
        // multiplication. Changing this order changes every hash value, while equal keys still
        // hash alike.
        int hash = HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(Long.hashCode(this.first) * 31, 31, this.fourth), 31, this.second), 31, this.fifth), 31, this.third), 31, this.sixth);
        return Long.hashCode(this.seventh) + hash;
    }
}
