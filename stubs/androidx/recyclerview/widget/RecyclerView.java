// Stand-in for androidx RecyclerView: a scrolling column that lays out every item of its
// adapter, rebuilt on each change. Only the members the app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends ScrollView {
    private final LinearLayout column;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final RecycledViewPool pool = new RecycledViewPool();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(-1, -2));
        setFillViewport(true);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Ignores the animator, which the real RecyclerView keeps and uses.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        // Only a LinearLayoutManager scrolls here; the real RecyclerView hands the request to any
        // layout manager.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, left - oldLeft, top - oldTop);
        }
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        // Every item gets a fresh holder on each rebuild, with no recycling, unlike the real view,
        // which binds only the rows on screen.
        column.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(column, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            column.addView(holder.itemView);
        }
    }

    int firstVisible() {
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getBottom() > getScrollY()) {
                return i;
            }
        }
        return -1;
    }

    void scrollToChild(int position, int offset) {
        if (position >= 0 && position < column.getChildCount()) {
            scrollTo(0, column.getChildAt(position).getTop() - offset);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds at once, whereas the real adapter waits for the next layout pass.
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class ItemAnimator {
    }

    public static class RecycledViewPool {
        /**
         * Does nothing, unlike the real pool, which drops its cached holders.
         */
        public void clear() {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
