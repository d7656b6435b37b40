/*
 * Removes every element of a plain Collection from a BaseCollection and reports whether any
 * element was removed. It picks one of two loops based on the collection types and sizes.
 */
package app.ui;

import containers.BaseCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class CollectionUtils {
    public static boolean removeAll(BaseCollection collection, Collection collectionToRemove) {
        // Calling getClass throws NullPointerException when the removal collection is null, before
        // anything is removed.
        collectionToRemove.getClass();
        boolean modified = false;
        // Iterate over the smaller side when the removal set is larger.
        if ((collectionToRemove instanceof Set) && collectionToRemove.size() > collection.size()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                if (collectionToRemove.contains(it.next())) {
                    it.remove();
                    modified = true;
                }
            }
        } else {
            for (Object next : collectionToRemove) {
                // The |= keeps modified true once any remove call has returned true.
                modified |= collection.remove(next);
            }
        }
        return modified;
    }
}
