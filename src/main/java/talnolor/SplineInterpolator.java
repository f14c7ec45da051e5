/*
 * Abstract interpolator over time with a factory that picks a subclass from a type code. 0 gives a
 * monotonic spline, 2 or a single time point gives a constant spline of the first sample, and any
 * other code gives a linear spline. Each subclass reports a position, a slope and full value
 * vectors for a time t.
 */
package talnolor;

public abstract class SplineInterpolator {

    public static final class ConstantSpline extends SplineInterpolator {

        public double[] values;

        public final double getPos(double t) {
            // The position is the first channel of the stored sample, for any t.
            return this.values[0];
        }

        /**
         * Writes zeros, the slope of a constant, into the first values.length slots of out. t is ignored.
         */
        public final void getSlope(double t, double[] out) {
            double[] source = this.values;
            java.util.Arrays.fill(out, 0, source.length, 0.0d);
        }

        /**
         * Copies as many values as the sample holds; a shorter out array throws
         * ArrayIndexOutOfBoundsException.
         */
        public final void getFloatValues(double t, float[] out) {
            int i = 0;
            while (true) {
                double[] source = this.values;
                if (i < source.length) {
                    out[i] = (float) source[i];
                    i++;
                } else {
                    return;
                }
            }
        }

        public final void getDoubleValues(double t, double[] out) {
            int i = 0;
            while (i < this.values.length) {
                out[i] = this.values[i];
                i++;
            }
        }
    }

    public static SplineInterpolator createInterpolator(int type, double[] time, double[][] values) {
        // One time point can only give a constant, so type is forced to 2 whatever code was
        // passed.
        if (time.length == 1) {
            type = 2;
        }
        if (type == 0) {
            return new MonotonicSpline(time, values);
        }
        if (type != 2) {
            LinearSpline linearSpline = new LinearSpline();
            // Each row of values is one sample and length is its channel count; the slope buffer
            // is sized to match.
            int length = values[0].length;
            linearSpline.slopeBuffer = new double[length];
            linearSpline.time = time;
            linearSpline.values = values;
            if (length > 2) {
                double previous = 0.0d;
                for (int i = 0; i < time.length; i++) {
                    double current = values[i][0];
                    if (i > 0) {
                        Math.hypot(current - previous, current - previous);
                    }
                    previous = current;
                }
            }
            return linearSpline;
        }
        // The constant spline uses only the first row; rows after it are not read.
        double firstTime = time[0];
        double[] firstValues = values[0];
        ConstantSpline constantSpline = new ConstantSpline();
        constantSpline.values = firstValues;
        return constantSpline;
    }

    public abstract void getDoubleValues(double t, double[] out);

    public abstract void getFloatValues(double t, float[] out);

    public abstract double getPos(double t);

    public abstract void getSlope(double t, double[] out);
}
