package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ma.evvavo.JourneeActivity;

/** The day screen's ledger has loaded: it is drawn again, unless the screen is gone. */
public final class RefreshCallback implements Function1 {
    public final JourneeActivity activity;
    public final int kind;

    public RefreshCallback(JourneeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object ledger) {
        if (!activity.isDestroyed()) {
            activity.refreshContent();
        }
        return Unit.INSTANCE;
    }
}
