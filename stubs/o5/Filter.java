// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package o5;

public class Filter implements v5.FilterSource {
}
