// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package k2;

public class Uploader {
    public Object eventStore;
}
