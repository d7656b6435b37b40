package app.ui;

import kotlin.ranges.IntRange;

public abstract class RangeUtils {
    /**
     * A NaN value fails both comparisons and is returned unchanged.
     */
    public static float coerceInFloat(float value, float minimum, float maximum) {
        if (minimum <= maximum) {
            if (value < minimum) {
                return minimum;
            }
            if (value > maximum) {
                return maximum;
            }
            return value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
    }

    /**
     * Clamps to the range 0 through maximum. For example, 7 with maximum 5 gives 5.
     */
    public static int coerceInInt(int value, int maximum) {
        if (maximum >= 0) {
            return value < 0 ? 0 : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum 0.");
    }

    /**
     * Half-open range: for example, (2, 5) gives 2..4. MIN_VALUE as the end returns EMPTY, because
     * end - 1 would overflow.
     */
    public static IntRange toIntRange(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, end - 1);
    }
}
