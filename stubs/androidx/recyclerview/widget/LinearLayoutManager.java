// Stand-in for androidx LinearLayoutManager: the vertical layout of the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Unattached, this stub drops the scroll; androidx keeps it pending.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.firstVisible();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.post(() -> recyclerView.scrollToChild(position, offset));
        }
    }
}
