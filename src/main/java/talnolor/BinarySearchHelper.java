/*
 * Holds shared empty int and Object arrays and an integer binary search over the first size slots
 * of an ascending array.
 */
package talnolor;

public final class BinarySearchHelper {

    public static final int[] EMPTY_INTS = new int[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final int binarySearch(int size, int key, int[] array) {
        int high = size - 1;
        int curLow = 0;
        while (curLow <= high) {
            // The unsigned shift halves the sum without overflowing into a negative index.
            int curMid = (curLow + high) >>> 1;
            int compared = array[curMid];
            if (compared < key) {
                curLow = curMid + 1;
            } else if (compared <= key) {
                return curMid;
            } else {
                high = curMid - 1;
            }
        }
        // A missing key gives the complement of its insertion point: searching 5 in [2,4,8] ends
        // with curLow 2, so the result is -3.
        return ~curLow;
    }
}
