/*
 * Wraps a list with an ElementMapper, picking one of two view classes by whether the source list
 * implements RandomAccess.
 */
package app.ui;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

import mapping.ElementMapper;

public abstract class ListMappers {
    // Random-access sources get a random-access mapped view
    public static AbstractList mapList(List list, ElementMapper mapper) {
        // Both branches pass the same list and mapper unchanged.
        if (list instanceof RandomAccess) {
            return new com.google.android.gms.internal.mlkit_vision_text_bundled_common.y7(list, mapper);
        }
        return new com.google.android.gms.internal.mlkit_vision_text_bundled_common.z7(list, mapper);
    }
}
