// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package o4;

public class Options {
}
