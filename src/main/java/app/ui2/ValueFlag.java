/*
 * Pairs a non-null string value with a boolean flag, both fixed at construction.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class ValueFlag {
    public final String value;
    public final boolean flag;

    public ValueFlag(String v, boolean flag) {
        Intrinsics.checkNotNullParameter(v, "v");
        value = v;
        this.flag = flag;
    }
}
