package app.ui;

public abstract class ArrayUtils {
    /**
     * Grows capacity by about 1.5x plus 1. If that is not enough, it uses the next power of two:
     * growCapacity(4, 9) gives 16. Overflow returns MAX_VALUE.
     */
    public static int growCapacity(int i, int i2) {
        if (i2 >= 0) {
            int i3 = (i >> 1) + i + 1;
            if (i3 < i2) {
                i3 = Integer.highestOneBit(i2 - 1) + Integer.highestOneBit(i2 - 1);
            }
            if (i3 < 0) {
                return Integer.MAX_VALUE;
            }
            return i3;
        }
        throw new AssertionError("cannot store more than MAX_VALUE elements");
    }
}
