/*
 * Immutable pairing of a stop point with an out-of-stock snackbar; the constructor accepts nulls
 * for either one.
 */
package talnolor;

public final class Pair {
    public final StopPoint stopPoint;
    public final OutOfStockSnackbar outOfStockSnackbar;

    public Pair(StopPoint stopPoint, OutOfStockSnackbar outOfStockSnackbar) {
        this.stopPoint = stopPoint;
        this.outOfStockSnackbar = outOfStockSnackbar;
    }
}
