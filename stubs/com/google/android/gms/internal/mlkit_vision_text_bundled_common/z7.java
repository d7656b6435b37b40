// Stand-in for Guava's Lists.transform view, as ML Kit shades it under a second name.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public class z7 extends y7 {
    public z7(java.util.List source, mapping.ElementMapper mapper) {
        super(source, mapper);
    }
}
