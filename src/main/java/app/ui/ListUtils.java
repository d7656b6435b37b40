package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui2.PositionedItem;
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

    /**
     * Each box with its centre turned into the reading direction: offsetX along the text,
     * offsetY across it, so boxes of one printed line share an offsetY.
     */
    public static ArrayList<PositionedItem> toReadingFrame(List boxes) {
        double angle = Math.toRadians(readingAngle(new ArrayList(boxes)));
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        ArrayList<PositionedItem> out = new ArrayList<>();
        for (Object o : boxes) {
            TextBox box = (TextBox) o;
            out.add(new PositionedItem(box.centerX() * cos + box.centerY() * sin, -box.centerX() * sin + box.centerY() * cos, box));
        }
        return out;
    }
}
