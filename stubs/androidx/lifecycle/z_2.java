// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package androidx.lifecycle;

public class z_2 {
}
