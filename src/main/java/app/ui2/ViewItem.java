/*
 * Makes a list item whose view comes from a factory that takes a Context; createView passes the
 * factory the parent's context.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewItem extends ListItem {
    // Each item gets its own view type, starting at 1000.
    public static int nextId = 1000;
    public final Function1 factory;
    public final int id;

    public ViewItem(Function1 function1) {
        factory = function1;
        // Each new instance takes the current counter value and then advances it, so the first
        // gets 1000 and the second 1001.
        id = nextId++;
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return (View) factory.invoke(context);
    }

    @Override
    public final int viewType() {
        return id;
    }
}
