/*
 * Geometry helpers for moving focus between rectangles, where 17 and 66 move horizontally and 33
 * and 130 vertically; any other direction throws IllegalArgumentException. isBetterCandidate
 * combines the beam-overlap test with the gap measure to compare two rects against a source.
 */
package app.ui;

import android.graphics.Rect;

public abstract class DirectionalFocus {
    /**
     * Returns true only when current is inside the source's beam and candidate is outside it.
     * After that, horizontal directions return true, as do candidates not wholly past the source
     * edge, and vertical directions compare distances.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect current, Rect candidate) {
        boolean currentInBeam = isOverlappingInDirection(direction, source, current);
        // A candidate outside the source's beam never beats a current rect inside it.
        if (isOverlappingInDirection(direction, source, candidate) || !currentInBeam) {
            return false;
        }
        // isOnAxis is true when the candidate is not entirely beyond the source's leading edge;
        // for 17 that means its right edge lies right of the source's left edge.
        boolean isOnAxis = false;
        if (direction == 17) {
            isOnAxis = source.left < candidate.right;
        } else if (direction == 33) {
            isOnAxis = source.top < candidate.bottom;
        } else if (direction == 66) {
            isOnAxis = source.right > candidate.left;
        } else if (direction == 130) {
            isOnAxis = source.bottom > candidate.top;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        if (isOnAxis || direction == 17 || direction == 66) {
            return true;
        }
        int fromAxis = getGapInDirection(direction, source, current);
        // Distance from the source to the far edge of the candidate.
        int toAxis;
        if (direction == 33) {
            toAxis = source.top - candidate.top;
        } else if (direction == 130) {
            toAxis = candidate.bottom - source.bottom;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // Example with 33: source top 100 and current bottom 90 give a gap of 10, and a candidate
        // spanning 50 to 80 gives 50, so 10 < 50 returns true. max(1, ...) lets a zero gap still
        // win when toAxis is 0 or negative.
        return fromAxis < Math.max(1, toAxis);
    }

    /**
     * Both comparisons are inclusive, so edges that only touch count as overlap; for 17, a
     * candidate whose bottom equals source.top overlaps.
     */
    public static boolean isOverlappingInDirection(int direction, Rect source, Rect candidate) {
        if (direction == 17 || direction == 66) {
            return candidate.bottom >= source.top && candidate.top <= source.bottom;
        }
        if (direction == 33 || direction == 130) {
            return candidate.right >= source.left && candidate.left <= source.right;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * For 66, the candidate's right edge must lie strictly right of the source's right edge. Its
     * left edge must also lie right of the source's left edge or at or past the source's right
     * edge; the other directions mirror this.
     */
    public static boolean isFartherInDirection(int direction, Rect source, Rect candidate) {
        if (direction == 17) {
            return (source.right > candidate.right || source.left >= candidate.right) && source.left > candidate.left;
        }
        if (direction == 33) {
            return (source.bottom > candidate.bottom || source.top >= candidate.bottom) && source.top > candidate.top;
        }
        if (direction == 66) {
            return (source.left < candidate.left || source.right <= candidate.left) && source.right < candidate.right;
        }
        if (direction == 130) {
            return (source.top < candidate.top || source.bottom <= candidate.top) && source.bottom < candidate.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Overlapping rects give 0 because of the clamp; with 66, a source right of 100 and a dest
     * left of 130 give 30.
     */
    public static int getGapInDirection(int direction, Rect source, Rect dest) {
        if (direction == 17) {
            return Math.max(0, source.left - dest.right);
        }
        if (direction == 33) {
            return Math.max(0, source.top - dest.bottom);
        }
        if (direction == 66) {
            return Math.max(0, dest.left - source.right);
        }
        if (direction == 130) {
            return Math.max(0, dest.top - source.bottom);
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Measures across the move: horizontal directions compare vertical centers and vertical
     * directions compare horizontal centers. Each center uses integer halving, e.g. top 0 with
     * height 5 gives 2.
     */
    public static int getCenterDistance(int direction, Rect source, Rect dest) {
        if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            int sourceCenterX = source.left + (source.width() / 2);
            int destCenterX = dest.left + (dest.width() / 2);
            return Math.abs(sourceCenterX - destCenterX);
        }
        int sourceCenterY = source.top + (source.height() / 2);
        int destCenterY = dest.top + (dest.height() / 2);
        return Math.abs(sourceCenterY - destCenterY);
    }
}
