// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package holder;

public class ViewReference {
    public Object owner;
}
