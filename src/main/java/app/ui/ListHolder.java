/*
 * Pairs an enabled flag with a list of items. EMPTY is a shared disabled holder built by
 * SimpleList.wrap(0, ...) over a new four-slot array, and it is created when the class loads.
 */
package app.ui;

import java.util.Arrays;

public final class ListHolder {
    public static final ListHolder EMPTY;
    public final boolean enabled;
    public final SimpleList items;

    static {
        EMPTY = new ListHolder(false, SimpleList.wrap(0, new Object[4]));
        Object[] entries = new Object[4];
        Entry entry = new Entry();
        int length = entries.length;
        if (length < 1) {
            entries = Arrays.copyOf(entries, Capacities.growCapacity(length, 1));
        }
        entries[0] = entry;
        SimpleList.wrap(1, entries);
        SimpleList.wrap(0, new Object[4]);
    }

    /**
     * Keeps the reference it is given, so later changes to that list are seen through items.
     */
    public ListHolder(boolean enabled, ArraySimpleList items) {
        this.enabled = enabled;
        this.items = items;
    }
}
