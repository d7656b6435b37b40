/*
 * Reverses zigzag encoding back to signed values: 0→0, 1→-1, 2→1, 3→-2.
 */
package app.ui;

public abstract class ZigZagDecoder {
    public static long zigZagDecodeLong(long n) {
        return (n >>> 1) ^ (-(n & 1));
    }

    public static int zigZagDecodeInt(int n) {
        return (n >>> 1) ^ (-(n & 1));
    }
}
