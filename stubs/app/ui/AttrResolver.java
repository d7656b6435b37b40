// Stand-in for Material's MaterialAttributes: resolves a theme attribute.
package app.ui;

public final class AttrResolver {
    public static android.util.TypedValue resolve(android.content.Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static android.util.TypedValue resolveOrThrow(int attr, android.content.Context context, String component) {
        android.util.TypedValue value = resolve(context, attr);
        if (value == null) {
            // The message shows the attribute's raw number, where Material names its resource
            // instead.
            throw new IllegalArgumentException(component + " needs theme attribute " + attr);
        }
        return value;
    }
}
