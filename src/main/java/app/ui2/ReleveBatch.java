/*
 * Holds a named list of statement lines plus a count that is stored as given, not derived from the
 * list.
 */
package app.ui2;

import java.util.ArrayList;

public final class ReleveBatch {
    public final int count;
    public final ArrayList<ReleveLine> items;
    public final String nom;

    public ReleveBatch(String nom, ArrayList arrayList, int count) {
        this.nom = nom;
        this.items = arrayList;
        this.count = count;
    }
}
