/*
 * Holds the builder's result, cast to ModelDelegate, as its delegate.
 */
package app.ui;

import builders.Builder;

public final class ModelHolder {
    public final ModelDelegate delegate;

    public ModelHolder(Builder builder) {
        this.delegate = (ModelDelegate) builder.result;
    }
}
