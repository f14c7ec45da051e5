/*
 * A ScaleFunction that always yields a scale factor of 1 on both axes, whatever source and target
 * sizes it is given.
 */
package talnolor;

import androidx.compose.ui.layout.ScaleFactorKt;

public final class FixedScale implements ScaleFunction {

    public FixedScale() {
    }

    @Override
    public final long scale(long sourceSize, long targetSize) {
        return ScaleFactorKt.ScaleFactor(1.0f, 1.0f);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedScale)) {
            return false;
        }
        // Both operands are the same constant, so any two FixedScale instances are equal, which
        // matches the constant hashCode.
        return Float.compare(1.0f, 1.0f) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(1.0f);
    }

    @Override
    public final String toString() {
        return "FixedScale(value=1.0)";
    }

    /**
     * The int argument is ignored.
     */
    public FixedScale(int i) {
    }
}
