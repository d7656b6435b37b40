package app.ui;

import app.camera.MessageFormatter;
import kotlin.ranges.IntRange;

public abstract class RangeUtils {
    /**
     * f2 is the minimum and f3 the maximum. A NaN value fails both comparisons and is returned
     * unchanged.
     */
    public static float coerceInFloat(float f, float f2, float f3) {
        if (f2 <= f3) {
            if (f < f2) {
                return f2;
            }
            if (f > f3) {
                return f3;
            }
            return f;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + f3 + " is less than minimum " + f2 + ".");
    }

    /**
     * Clamps to the range 0 through i2. For example, 7 with i2=5 gives 5.
     */
    public static int coerceInInt(int i, int i2) {
        if (i2 >= 0) {
            return i < 0 ? 0 : i > i2 ? i2 : i;
        }
        throw new IllegalArgumentException(MessageFormatter.join("Cannot coerce value to an empty range: maximum ", i2, " is less than minimum 0."));
    }

    /**
     * Half-open range: for example, (2, 5) gives 2..4. MIN_VALUE as the end returns EMPTY, because
     * i2-1 would overflow.
     */
    public static IntRange toIntRange(int i, int i2) {
        if (i2 <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(i, i2 - 1);
    }
}
