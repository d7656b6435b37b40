// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package impl;

public class DeferrableSurface {
    public static final java.util.concurrent.atomic.AtomicInteger USED_COUNT = new java.util.concurrent.atomic.AtomicInteger();
    public static final java.util.concurrent.atomic.AtomicInteger TOTAL_COUNT = new java.util.concurrent.atomic.AtomicInteger();
    public final Object lock = new Object();
    public Boolean closed = false;
    public int useCount;
    public java.util.concurrent.Future terminationFuture;

    public void logCounts(int used, int total, String message) {
    }

    public void close() {
    }
}
