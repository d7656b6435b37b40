// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package l2;

public class TransportContext {
}
