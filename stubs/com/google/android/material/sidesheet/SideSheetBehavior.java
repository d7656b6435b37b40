// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public java.lang.ref.WeakReference p_3 = new java.lang.ref.WeakReference(null);

    public void t(android.view.View view, int state, boolean animate) {
    }
}
