package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ma.evvavo.JourneeActivity;
import ma.evvavo.OrphelinsActivity;
import ma.evvavo.PhotoActivity;
import ma.evvavo.ScanActivity;

/**
 * kind 0 and 1 open a ticket's photo from the day screen or the orphans screen. Any other kind
 * selects a scanned code on the scan screen.
 */
public final class ContextualClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity target;
    public final Object data;

    public ContextualClickListener(BaseActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.target = activity;
        this.data = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // The cast must match kind. Pairing a kind with the wrong activity throws
                // ClassCastException on the tap, not at construction.
                Context context = (JourneeActivity) this.target;
                Ticket2 ticket = (Ticket2) this.data;
                context.startActivity(new Intent(context, PhotoActivity.class).putExtra("photo", ticket.photo));
                return;
            }
            case 1: {
                Context context = (OrphelinsActivity) this.target;
                Ticket2 ticket = (Ticket2) this.data;
                context.startActivity(new Intent(context, PhotoActivity.class).putExtra("photo", ticket.photo));
                return;
            }
            default: {
                ScanActivity scanner = (ScanActivity) this.target;
                scanner.selectedCode = (String) this.data;
                // Choosing a raw code drops any selected ticket. Both fields are set before the
                // display and buttons refresh.
                scanner.selectedTicket = null;
                scanner.showSelection();
                scanner.updateButtons();
                return;
            }
        }
    }
}
