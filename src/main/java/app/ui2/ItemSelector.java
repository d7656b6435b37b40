package app.ui2;

import kotlin.jvm.functions.Function1;

public final class ItemSelector implements Function1 {
    public final int mode;

    public ItemSelector(int mode) {
        this.mode = mode;
    }

    /**
     * The mode picks the projection. Mode 0 returns the card digits, and modes 2 and 4 return the date.
     * Mode 1 is true when flag bit 8 is clear, and mode 3 when bit 2 is clear. Any other mode
     * returns false.
     */
    @Override
    public final Object invoke(Object obj) {
        PharmacyItem it = (PharmacyItem) obj;
        switch (this.mode) {
            case 0:
                return it.carte;
            case 1:
                return (it.flags & 8) == 0;
            case 2:
                return it.date;
            case 3:
                return (it.flags & 2) == 0;
            case 4:
                return it.date;
            default:
                return Boolean.FALSE;
        }
    }
}
