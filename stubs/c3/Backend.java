// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package c3;

public class Backend {
}
