/*
 * Computes a larger array capacity for an append, growing by half plus one, or to a doubled power
 * of two when that falls short.
 */
package app.ui;

public abstract class ArrayUtils {
    public static int growCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity >= 0) {
            int newCapacity = (oldCapacity >> 1) + oldCapacity + 1;
            if (newCapacity < minCapacity) {
                // For example, minCapacity 10: highestOneBit(9) is 8, doubled to 16.
                newCapacity = Integer.highestOneBit(minCapacity - 1) + Integer.highestOneBit(minCapacity - 1);
            }
            if (newCapacity < 0) {
                return Integer.MAX_VALUE;
            }
            return newCapacity;
        }
        throw new AssertionError("cannot store more than MAX_VALUE elements");
    }
}
