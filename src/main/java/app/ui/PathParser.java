/*
 * Parses a path-data string into PathNode commands, each holding a command letter and its float
 * arguments, and deep-copies node arrays. parsePathData splits the string at command letters,
 * scans each segment after its letter into floats, and uses resizeFloatArray to trim the scratch
 * array.
 */
package app.ui;

import graphics.PathNode;
import java.util.ArrayList;

public abstract class PathParser {
    public static float[] resizeFloatArray(float[] in, int newSize) {
        // Negative sizes are rejected; a larger size pads with zeros and a smaller one truncates,
        // so [1, 2, 3] resized to 2 gives [1, 2].
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }
        int oldSize = in.length;
        if (oldSize >= 0) {
            float[] out = new float[newSize];
            System.arraycopy(in, 0, out, 0, Math.min(newSize, oldSize));
            return out;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public static PathNode[] parsePathData(String pathData) {
        ArrayList<PathNode> list = new ArrayList<>();
        // start marks the current segment, and end begins at 1 so the segment's own first letter
        // is never taken as a boundary.
        int start = 0;
        int end;
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                // (ch - 90) * (ch - 65) <= 0 holds exactly when ch lies between ASCII 65 and 90
                // inclusive, the uppercase letters; the second product covers the lowercase
                // letters.
                if (((ch - 90) * (ch - 65) <= 0 || (ch - 122) * (ch - 97) <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
            }
            // The segment runs from one command letter up to the next, trimmed of surrounding
            // whitespace.
            String trim = pathData.substring(start, end).trim();
            if (!trim.isEmpty()) {
                float[] points;
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers the segment can
                        // hold.
                        float[] results = new float[trim.length()];
                        int length = trim.length();
                        int count = 0;
                        // Position 1 skips the command letter itself.
                        int startPosition = 1;
                        while (startPosition < length) {
                            boolean isExponential = false;
                            boolean foundDot = false;
                            boolean endOfNumber = false;
                            boolean endWithNegOrDot = false;
                            int currentIndex;
                            for (currentIndex = startPosition; currentIndex < trim.length(); currentIndex++) {
                                char currentChar = trim.charAt(currentIndex);
                                // Spaces and commas end the number and are then skipped, because
                                // startPosition moves past them.
                                if (currentChar == ' ') {
                                    isExponential = false;
                                    endOfNumber = true;
                                } else if (currentChar == 'E' || currentChar == 'e') {
                                    isExponential = true;
                                } else if (currentChar == ',') {
                                    isExponential = false;
                                    endOfNumber = true;
                                } else if (currentChar == '-') {
                                    // A minus sign starts a new number unless it follows an exponent.
                                    if (currentIndex != startPosition && !isExponential) {
                                        endOfNumber = true;
                                        endWithNegOrDot = true;
                                    }
                                    isExponential = false;
                                } else if (currentChar == '.') {
                                    // A second dot starts a new number.
                                    if (!foundDot) {
                                        foundDot = true;
                                    } else {
                                        endOfNumber = true;
                                        endWithNegOrDot = true;
                                    }
                                    isExponential = false;
                                } else {
                                    isExponential = false;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Empty tokens, such as those from back-to-back separators, produce no
                            // number.
                            if (startPosition < currentIndex) {
                                results[count] = Float.parseFloat(trim.substring(startPosition, currentIndex));
                                count++;
                            }
                            // When a '-' or a second '.' ends a number, that character begins the
                            // next one, so "M10-5" yields 10 and -5 and "l.5.5" yields .5 and .5.
                            if (endWithNegOrDot) {
                                startPosition = currentIndex;
                            } else {
                                startPosition = currentIndex + 1;
                            }
                        }
                        points = resizeFloatArray(results, count);
                    } catch (NumberFormatException e) {
                        // The failing segment's text is put in the message, and the original
                        // exception is kept as the cause.
                        throw new RuntimeException("error in parsing \"" + trim + "\"", e);
                    }
                } else {
                    points = new float[0];
                }
                char name = trim.charAt(0);
                list.add(new PathNode(name, points));
            }
            start = end;
        }
        // A single trailing letter is never reached by the loop; for "M1z" the loop emits M with
        // [1], and this line then adds z with no numbers.
        if (end - start == 1 && start < pathData.length()) {
            list.add(new PathNode(pathData.charAt(start), new float[0]));
        }
        return list.toArray(new PathNode[0]);
    }

    public static PathNode[] deepCopyPath(PathNode[] source) {
        // Builds a new array with one node per element via the PathNode(PathNode) constructor,
        // leaving the source array unchanged.
        PathNode[] copy = new PathNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new PathNode(source[i]);
        }
        return copy;
    }
}
