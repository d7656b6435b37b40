// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package r2;

public interface DbFunction {
    Object apply(Object db);
}
