// Stand-in for an ML Kit sequence iterator; no job runs it.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public class r7 implements java.util.Iterator {
    public r7(Object source) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new java.util.NoSuchElementException();
    }
}
