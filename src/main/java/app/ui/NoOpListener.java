/*
 * Listener whose onBegin and onEnd do nothing; subclasses override only the hooks they use.
 */
package app.ui;

import listeners.Listener;

public abstract class NoOpListener implements Listener {
    @Override
    public void onEnd() {
    }

    @Override
    public void onBegin() {
    }
}
