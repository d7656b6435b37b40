/*
 * Exposes an x0_2 as a Java Iterable: each iterator() call builds a new r7 iterator over the same
 * stored source.
 */
package app.sequence;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.r7;

import java.util.Iterator;

import app.camera.x0_2;

public final class IterableAdapter implements Iterable {
    public final x0_2 source;

    public IterableAdapter(x0_2 source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new r7(this.source);
    }
}
