/*
 * Wraps the Key read from a Builder's value field and gives holders value equality. Two holders
 * are equal when Objects2.equal reports their keys equal, and the hash is taken over the same key.
 */
package app.ui;

import java.util.Arrays;

import builders.Builder;
import objects.Objects2;

public final class KeyHolder {
    public final Key key;

    public KeyHolder(Builder builder) {
        // The cast is unchecked at compile time, so a builder whose value is not a Key throws
        // ClassCastException here.
        this.key = (Key) builder.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeyHolder)) {
            return false;
        }
        KeyHolder keyHolder = (KeyHolder) obj;
        return Objects2.equal(this.key, keyHolder.key) && Objects2.equal(null, null) && Objects2.equal(null, null) && Objects2.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashing the key with three fixed nulls keeps hashCode in step with equals: equal keys
        // give equal hashes.
        return Arrays.hashCode(new Object[]{this.key, null, null, null});
    }
}
