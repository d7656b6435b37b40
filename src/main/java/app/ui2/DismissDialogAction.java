/*
 * Callback that dismisses the sheet dialog it was given and returns Unit. Every mode value,
 * whether 0, 1 or any other, reaches the same dismiss call.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final int mode;
    public final SheetDialog dialog;

    /**
     * The argument order is dialog first, then mode, which is the reverse of the field order.
     */
    public DismissDialogAction(SheetDialog dialogToDismiss, int mode) {
        this.mode = mode;
        this.dialog = dialogToDismiss;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                dialog.dismiss();
                return Unit.INSTANCE;
            default:
                dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
