/*
 * Base for list rows: subclasses build a row view, give its view type, and bind line into it.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Pair;

public abstract class ListItem {
    public Pair line;
    public abstract View createView(ViewGroup parent);
    public abstract int viewType();

    // Rien a lier par defaut
    public void bindView(View v) {
    }
}
