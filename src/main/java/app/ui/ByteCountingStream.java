/*
 * Counts the bytes written to it without storing them; each write overload only adds to byteCount,
 * and every kind value takes the same path.
 */
package app.ui;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public final int kind;
    /**
     * Running total across all writes; it is public, so callers can read or reset it directly.
     */
    public long byteCount;

    public ByteCountingStream(int kind) {
        this.kind = kind;
    }

    @Override
    public final void write(int i) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                // One byte per call, whatever the int's value.
                this.byteCount++;
                return;
        }
    }

    @Override
    public final void write(byte[] b) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                // Adds the whole array length; a null array throws NullPointerException.
                this.byteCount += (long) b.length;
                return;
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        switch (this.kind) {
            case 0:
                // The off + len >= 0 test rejects int overflow: off 10 and len Integer.MAX_VALUE
                // wrap to a negative sum, which would pass the <= b.length check on its own.
                if (off >= 0 && off <= b.length && len >= 0 && off + len <= b.length && off + len >= 0) {
                    this.byteCount += (long) len;
                    return;
                }
                throw new IndexOutOfBoundsException();
            case 1:
                if (off >= 0 && off <= b.length && len >= 0 && off + len <= b.length && off + len >= 0) {
                    this.byteCount += (long) len;
                    return;
                }
                throw new IndexOutOfBoundsException();
            default:
                if (off >= 0 && off <= b.length && len >= 0 && off + len <= b.length && off + len >= 0) {
                    this.byteCount += (long) len;
                    return;
                }
                throw new IndexOutOfBoundsException();
        }
    }
}
