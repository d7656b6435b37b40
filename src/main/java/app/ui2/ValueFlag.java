package app.ui2;

public final class ValueFlag {
    public final String value;
    public final boolean flag;

    /**
     * A null v is rejected here; flag has no check.
     */
    public ValueFlag(String v, boolean n) {
        o5.e.e(v, "v");
        value = v;
        flag = n;
    }
}
