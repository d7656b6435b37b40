package app.ui2;

import android.view.View;
import kotlin.jvm.functions.Function0;

/**
 * Every kind runs the same action, so kind has no effect on behaviour. A null action throws on the
 * tap.
 */
public final class RunActionListener implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public RunActionListener(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                this.action.invoke();
                return;
            }
            case 1: {
                this.action.invoke();
                return;
            }
            case 2: {
                this.action.invoke();
                return;
            }
            case 3: {
                this.action.invoke();
                return;
            }
            default: {
                this.action.invoke();
            }
        }
    }
}
