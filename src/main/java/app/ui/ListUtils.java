package app.ui;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui2.TextBox;

public abstract class ListUtils {
    /**
     * The reading direction of a ticket photo, in degrees: the median angle of its text strips, so
     * a few skewed strips do not tilt it. No strip gives 0.
     */
    public static double readingAngle(ArrayList strips) {
        if (strips.isEmpty()) {
            return 0;
        }
        float[] angles = new float[strips.size()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = ((TextBox) strips.get(i)).angle;
        }
        Arrays.sort(angles);
        return angles[angles.length / 2];
    }
}
