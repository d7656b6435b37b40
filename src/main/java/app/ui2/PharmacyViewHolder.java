package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one row of a TicketListAdapter list. */
public final class PharmacyViewHolder extends RecyclerView.ViewHolder {
    public PharmacyViewHolder(View view) {
        super(view);
    }
}
