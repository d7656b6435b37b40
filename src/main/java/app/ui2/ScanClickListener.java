/*
 * Click handler for the scan screen: mode 0 cancels the last scanned ticket, and any other mode
 * leaves the screen.
 */
package app.ui2;

import android.view.View;

import ma.evvavo.ScanActivity;

public final class ScanClickListener implements View.OnClickListener {
    public final int mode;

    public ScanClickListener(ScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Ticket2 lastTicket;
        switch (this.mode) {
            case 0:
                lastTicket = activity.lastTicket;
                // With no last ticket, the click does nothing. Otherwise the ticket is deleted
                // through the open ledger, and the result, or null when no ledger is open, goes to
                // sync. The last-ticket display and the totals are then refreshed and a message is
                // shown.
                if (lastTicket != null) {
                    Ledger source = PharmacieStore.currentSource;
                    PharmacieStore.sync(source != null ? Ledger.deleteTicket(source, lastTicket.id) : null);
                    activity.lastTicket = null;
                    activity.updateLastTicket();
                    activity.updateTotals();
                    ScanActivity.showMessage(activity, "Dernier ticket annulé", 4);
                    return;
                }
                return;
            default:
                activity.exitScreen();
                return;
        }
    }

    public final ScanActivity activity;
}
