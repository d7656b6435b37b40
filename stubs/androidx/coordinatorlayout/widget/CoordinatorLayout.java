// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package androidx.coordinatorlayout.widget;

public abstract class CoordinatorLayout extends android.view.ViewGroup {
    public l1.m1_2 lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
