/*
 * Signed bytes -128 to -65 (0x80 to 0xBF) give false; every other byte gives true.
 */
package app.ui;

public abstract class Utf8Bytes {
    public static boolean isUtf8LeadByte(byte b) {
        return b > -65;
    }
}
