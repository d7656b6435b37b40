/*
 * Runs one of three actions on an ImportActivity when invoked as a Kotlin Function0, chosen by the
 * branch given at construction.
 */
package app.ui2;

import android.content.Intent;

import ma.evvavo.ImportActivity;
import ma.evvavo.MainActivity;
import ma.evvavo.ReleveActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImportActionRunner implements Function0 {
    public final int branch;
    public final ImportActivity activity;


    public ImportActionRunner(ImportActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Branch 3 reopens MainActivity with ReleveActivity on top, passing the activity's label
        // as position. Branch 2 only reports busy. Any other value sets busy and closes the
        // screen.
        switch (this.branch) {
            case 3 -> {
                // startActivities stacks these intents in array order, so Back from ReleveActivity
                // returns to MainActivity. CLEAR_TOP drops any activities above an existing
                // MainActivity.
                Intent[] intents = new Intent[]{new Intent(this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), new Intent(this.activity, ReleveActivity.class).putExtra("position", this.activity.label)};
                this.activity.startActivities(intents);
                this.activity.finish();
                return Unit.INSTANCE;
            }
            case 2 -> {
                return this.activity.busy;
            }
            default -> {
                // busy is set before finish, so a later branch 2 call on this activity returns
                // true.
                activity.busy = true;
                activity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
