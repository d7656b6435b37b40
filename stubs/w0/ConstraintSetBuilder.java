// Stand-in for a constraintlayout internal that CameraHolder's library roles use; no job runs them.
package w0;

public class ConstraintSetBuilder {
    public final java.util.HashMap constraints = new java.util.HashMap();

    public static ConstraintHolder newConstraint(android.content.Context context, android.util.AttributeSet attrs) {
        return new ConstraintHolder();
    }
}
