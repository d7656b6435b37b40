// Stand-in for an androidx / Material internal that LayoutTaskRunnable's library role uses; no job runs them.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public java.lang.ref.WeakReference viewRef = new java.lang.ref.WeakReference(null);

    public void startSettling(android.view.View view, int state, boolean animate) {
    }
}
