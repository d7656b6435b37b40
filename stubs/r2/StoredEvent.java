// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package r2;

public class StoredEvent {
    public final long id;
    public final l2.TransportContext transportContext;
    public final l2.EventData event;

    public StoredEvent(long id, l2.TransportContext transportContext, l2.EventData event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
