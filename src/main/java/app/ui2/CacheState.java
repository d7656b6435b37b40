package app.ui2;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Fields are final, but the map and set are stored as passed, not copied.
 */
public final class CacheState {
    public final LinkedHashMap entries;
    public final Set ids;
    public final long timestamp;
    public CacheState(LinkedHashMap entries, Set ids, long timestamp) { this.entries = entries; this.ids = ids; this.timestamp = timestamp; }
}
