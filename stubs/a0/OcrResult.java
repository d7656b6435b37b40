// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package a0;

public class OcrResult {
    public OcrResult(Object store, Object result, Object context, int kind, boolean flag) {
    }
}
