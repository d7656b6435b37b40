/*
 * Geometry and matching helpers for text boxes read from a ticket. They project a box centre onto
 * a direction, merge rotated boxes into one axis-aligned box, and check whether a text fragment
 * gives a given amount. Two case-insensitive patterns match amount labels and currency suffixes,
 * including digit look-alikes such as 0 for O and 7 for T.
 */
package app.ui2;

import java.io.IOException;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class TicketTextUtils {
    public static final Regex amountLabelPattern = new Regex("(?i)M[O0]NTAN[T7]?|AMOUNT");
    public static final Regex currencySuffixPattern = new Regex("(?i)(MAD|M4D|MAO|DHS?)[^0-9A-Za-z]*$");

    public static final float dotProduct(float dx, float dy, TextBox box) {
        // Projects the box centre onto (dx, dy); with a unit vector this is the distance along
        // that axis, so (1, 0) gives centerX.
        return (box.centerX() * dx) + (box.centerY() * dy);
    }

    // Axis-aligned bounds of all rotated boxes, with their texts joined by spaces.
    public static TextBox boundingBox(List<TextBox> boxes) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        // -3.4028235E38f is -Float.MAX_VALUE. With an empty list the bounds never change, and the
        // width and height come out as negative infinity.
        float maxX = -3.4028235E38f;
        float maxY = -3.4028235E38f;
        for (TextBox box : boxes) {
            // The angle is in degrees. Each corner at ±half width and ±half height is rotated
            // about the box centre and folded into the running minimum and maximum.
            double a = Math.toRadians(box.angle);
            float ca = (float) Math.cos(a);
            float sa = (float) Math.sin(a);
            float[] xSigns = {-0.5f, 0.5f};
            for (int i = 0; i < 2; i++) {
                float sx = xSigns[i];
                float[] ySigns = {-0.5f, 0.5f};
                for (int i2 = 0; i2 < 2; i2++) {
                    float sy = ySigns[i2];
                    float lx = box.largeur * sx;
                    float ly = box.hauteur * sy;
                    float wx = (box.centerX() + (lx * ca)) - (ly * sa);
                    float wy = box.centerY() + (lx * sa) + (ly * ca);
                    minX = Math.min(minX, wx);
                    minY = Math.min(minY, wy);
                    maxX = Math.max(maxX, wx);
                    maxY = Math.max(maxY, wy);
                }
            }
        }
        // Texts are joined with single spaces in list order through TicketValueMapper, and the
        // merged box has angle 0 because it is axis-aligned.
        String str = CollectionsKt.joinToString(boxes, " ", "", "", -1, "...", new TicketValueMapper(11));
        return new TextBox(str, minX, minY, maxX - minX, maxY - minY, 0.0f);
    }

    public static boolean matchesAmount(String stan, Long amount) throws IOException {
        ValueFlag flag = ReceiptFields.parseAmountFragment(stan);
        if (flag != null) {
            String value = flag.value;
            if (value != null) {
                Long centimes = StringsKt.toLongOrNull(value);
                // Matches only when the fragment's value parses as a whole long equal to amount;
                // an unparsable value gives false. A null amount throws NullPointerException when
                // it is unboxed.
                if (centimes != null && centimes.longValue() == amount.longValue()) {
                    return true;
                }
            }
        }
        return false;
    }
}
