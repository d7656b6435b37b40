// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedOutputSizeQuirk {
}
