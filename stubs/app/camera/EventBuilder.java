// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package app.camera;

public class EventBuilder {
    public void addMetadata(String name, String value) {
    }

    public l2.EventData build() {
        return new l2.EventData();
    }
}
