/*
 * Callbacks notified of an enabled-state change and of a toggle on or off.
 */
package app.ui;

public abstract class ToggleListener {
    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onToggle(boolean on);
}
