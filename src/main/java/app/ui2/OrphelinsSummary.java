/*
 * Holds the orphan and day lists of a summary and builds a label that counts the orphans.
 */
package app.ui2;

import java.util.List;

import kotlin.collections.EmptyList;

public final class OrphelinsSummary {
    /**
     * EMPTY fills every list with Kotlin's shared empty list, so its label is null.
     */
    public static final OrphelinsSummary EMPTY = new OrphelinsSummary(EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE);
    public final Object journees;
    public final Object orphelins;

    public OrphelinsSummary(List orphelinList, List list2, List list3, List journeeList, List confirmesNonVerses, List journeesCloturees) {
        this.orphelins = orphelinList;
        this.journees = journeeList;
    }

    /**
     * Returns null when there are no orphans, the singular phrase for exactly one, and the plural
     * with the count otherwise; for example, 4 gives "4 orphelins retrouvés".
     */
    public final String orphelinsLabel() {
        int size = ((List) orphelins).size();
        if (size == 0) {
            return null;
        }
        if (size != 1) {
            return ((List) orphelins).size() + " orphelins retrouvés";
        }
        return "1 orphelin retrouvé";
    }
}
