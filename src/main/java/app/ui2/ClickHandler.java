/*
 * Routes a view tap to one of two screens, chosen by kind: kind 0 switches the tab of a
 * JourneeActivity, and any other kind selects an entry on a ScanActivity. The owner is cast to the
 * matching activity on each click, so a handler built with the wrong activity for its kind fails
 * with ClassCastException.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import ma.evvavo.JourneeActivity;
import ma.evvavo.ScanActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final BaseActivity owner;
    public final int index;

    public ClickHandler(BaseActivity baseActivity, int index, int kind) {
        this.kind = kind;
        this.owner = baseActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                JourneeActivity journeeActivity = (JourneeActivity) owner;
                int i = journeeActivity.selectedOnglet;
                int selected = this.index;
                // Tapping the tab that is already selected does nothing; otherwise the list is
                // scrolled back to the top before refreshContent redraws it.
                if (i != selected) {
                    journeeActivity.selectedOnglet = selected;
                    journeeActivity.pendingScroll = true;
                    RecyclerView recyclerView = journeeActivity.rv;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        journeeActivity.refreshContent();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                }
                return;
            default:
                ScanActivity scanActivity = (ScanActivity) owner;
                // Entries can be selected only in SAISIE mode; a tap in any other mode is ignored.
                if (scanActivity.mode == ReadState.SAISIE) {
                    scanActivity.selectedIndex = this.index;
                    scanActivity.refreshEntry();
                    return;
                }
                return;
        }
    }
}
