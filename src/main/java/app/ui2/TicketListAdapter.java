package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Adaptateur RecyclerView affichant des [ListItem] de types de vue différents.
 */
public final class TicketListAdapter extends RecyclerView.Adapter<PharmacyViewHolder> {
    public final RecyclerView recyclerView;
    public List<ListItem> items;

    public TicketListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.items = (List) CollectionsKt.emptyList();
    }

    /** Remplace la liste des éléments, vide le pool de vues recyclées et notifie l'adaptateur. */
    public final void setItems(ArrayList<ListItem> nouveaux) {
        items = nouveaux;
        // Pooled views were created by items of the previous list. Clearing every type's scrap
        // list means each view shown after the swap is created by an item of the new list.
        this.recyclerView.getRecycledViewPool().clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return items.get(i).viewType();
    }

    /**
     * Builds the view from the first item whose type matches. Every type returned by getItemViewType must belong
     * to an item currently in the list, or NoSuchElementException is thrown.
     */
    @Override
    public final PharmacyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ListItem item : items) {
            if (item.viewType() == viewType) {
                View view = item.createView(parent);
                // Params of this type are kept as they are. Any other view is given full width and
                // wrap_content height (-1, -2), and its margins are copied over when it had them.
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    // Pleine largeur, en conservant les marges d'origine.
                    ViewGroup.LayoutParams current = view.getLayoutParams();
                    ViewGroup.MarginLayoutParams margins;
                    if (current instanceof ViewGroup.MarginLayoutParams) {
                        margins = (ViewGroup.MarginLayoutParams) current;
                    } else {
                        margins = null;
                    }
                    ViewGroup.MarginLayoutParams fullWidth = new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                    if (margins != null) {
                        fullWidth.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
                    }
                    view.setLayoutParams(fullWidth);
                }
                return new PharmacyViewHolder(view);
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public final void onBindViewHolder(PharmacyViewHolder holder, int i) {
        ListItem item = items.get(i);
        View itemView = holder.itemView;
        // A view may have been created by a different item of the same type, so bindView must
        // fully rebind it.
        item.bindView(itemView);
    }
}
