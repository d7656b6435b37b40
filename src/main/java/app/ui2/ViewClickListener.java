/*
 * Dispatches a click on kind, casting target to the type that kind needs. That is a sheet to
 * dismiss, the journal activity to expand and redraw, a summary row whose action runs, or, for any
 * other kind, a context that opens a web page in a browser.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import ma.evvavo.JourneeActivity;

/**
 * The small click handlers of the screens; kind picks which. 4 closes a sheet from its backdrop,
 * 5 shows every statement source, 6 runs a row's action, 7 opens the advertised site.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // A kind paired with a target of the wrong type fails with a ClassCastException at click
        // time, not when the listener is built.
        switch (kind) {
            case 4:
                ((SheetDialog) target).dismiss();
                break;
            case 5:
                JourneeActivity activity = (JourneeActivity) target;
                activity.expanded = true;
                activity.refreshContent();
                break;
            case 6:
                ((SummaryRow) target).action.invoke();
                break;
            default:
                Context context = (Context) target;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://exemplopharm.example")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Aucun navigateur.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
