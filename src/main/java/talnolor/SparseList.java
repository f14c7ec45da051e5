/*
 * Wraps a SparseArray created with an initial capacity of 10.
 */
package talnolor;

import android.util.SparseArray;

public final class SparseList<E> {
    public final SparseArray<E> array;

    public SparseList(int capacity) {
        this.array = new SparseArray<>(10);
    }
}
