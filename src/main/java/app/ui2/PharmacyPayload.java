package app.ui2;

import java.util.ArrayList;

/** One read kept in the scan history: the fields read and the text strips they came from. */
public final class PharmacyPayload {
    public final PharmacyItem item;
    public final ArrayList strips;

    public PharmacyPayload(PharmacyItem item, ArrayList strips) {
        this.item = item;
        this.strips = strips;
    }
}
