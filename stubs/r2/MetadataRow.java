// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package r2;

public class MetadataRow {
    public String name;
    public String value;
}
