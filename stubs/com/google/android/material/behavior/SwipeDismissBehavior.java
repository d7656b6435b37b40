// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package com.google.android.material.behavior;

public class SwipeDismissBehavior {
    public int swipeDirection;

    public boolean canSwipeDismissView(android.view.View view) {
        return false;
    }
}
