// Stand-in for protobuf's ByteString as ML Kit shades it: size d(), byteAt a(i).
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public abstract class sb {
    public abstract int d();

    public abstract byte a(int index);
}
