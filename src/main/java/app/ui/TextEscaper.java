/*
 * Turns a sequence of bytes into a printable string using C-style escapes. Quotes, backslash and
 * the control bytes 7 to 13 get their letter escapes, printable ASCII is copied as is, and every
 * other byte becomes a backslash and three octal digits. Bytes are read in index order, so the
 * output keeps their order.
 */
package app.ui;

public abstract class TextEscaper {
    public static String escapeBytes(com.google.android.gms.internal.mlkit_vision_text_bundled_common.sb bytes) {
        StringBuilder sb = new StringBuilder(bytes.d());
        for (int i = 0; i < bytes.d(); i++) {
            byte value = bytes.a(i);
            // 34, 39 and 92 are the ASCII double quote, single quote and backslash. Each one is
            // written with a backslash before it.
            if (value == 34) {
                sb.append("\\\"");
            } else if (value == 39) {
                sb.append("\\'");
            } else if (value != 92) {
                switch (value) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Non-printable bytes become three-digit octal escapes
                        if (value < 32 || value > 126) {
                            sb.append('\\');
                            // Java bytes are signed, so values from 128 up arrive negative and
                            // fall under value < 32. The digits come from bits 6 to 7, 3 to 5 and
                            // 0 to 2 of the byte: 0xFF, read as -1, gives \377, and 127 gives
                            // \177.
                            sb.append((char) (((value >>> 6) & 3) + 48));
                            sb.append((char) (((value >>> 3) & 7) + 48));
                            sb.append((char) ((value & 7) + 48));
                        } else {
                            sb.append((char) value);
                        }
                        break;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }
}
