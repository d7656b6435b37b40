/*
 * Groups a map of TicketLabelBuilder entries keyed by id, a set of ids and a timestamp, all in
 * final fields.
 */
package app.ui2;

import java.util.Map;
import java.util.Set;

public final class CacheState {
    public final Map<Long, TicketLabelBuilder> entries;
    public final Set<Long> ids;
    public final long timestamp;
    public CacheState(Map<Long, TicketLabelBuilder> entries, Set<Long> ids, long timestamp) { this.entries = entries; this.ids = ids; this.timestamp = timestamp; }
}
