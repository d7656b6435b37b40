// Stand-in for Guava's Lists.transform view, as ML Kit shades it.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

/**
 * Removing throws here; Guava's view removes from its source.
 */
public class y7 extends java.util.AbstractList {
    private final java.util.List source;
    private final mapping.ElementMapper mapper;

    public y7(java.util.List source, mapping.ElementMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Object get(int index) {
        return mapper.apply(source.get(index));
    }

    @Override
    public int size() {
        return source.size();
    }
}
