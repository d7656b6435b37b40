// Stand-in for a constraintlayout internal that CameraHolder's library roles use; no job runs them.
package w0;

public class ConstraintHolder {
    public final Part layout = new Part();
    public final Part transform = new Part();
    public final Part motion = new Part();
    public final Part propertySet = new Part();
    public final java.util.HashMap customAttributes = new java.util.HashMap();
    public int viewId;

    public static class Part {
        public boolean isGuideline;
        public int helperType;

        public void fillFromAttributes(android.content.Context context, android.util.AttributeSet attrs) {
        }
    }
}
