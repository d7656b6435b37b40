// Stand-in for an ML Kit sequence iterator; no job runs it.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public class r7 extends o3.RowIterator {
    public r7(Object source) {
        super(source);
    }
}
