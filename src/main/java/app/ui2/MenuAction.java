/*
 * A no-argument callback that runs one menu choice on the pharmacy activity. Action 0 opens the
 * settings screen, and any other value opens a contact web page in a browser.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.ParametresActivity;
import ma.evvavo.PharmacieActivity;

public final class MenuAction implements Function0<Unit> {
    public final int action;
    public final PharmacieActivity activity;

    public MenuAction(PharmacieActivity pharmacieActivity, int action) {
        this.action = action;
        this.activity = pharmacieActivity;
    }

    @Override
    public final Unit invoke() {
        int i = this.action;
        switch (i) {
            case 0:
                activity.startActivity(new Intent(activity, ParametresActivity.class));
                return Unit.INSTANCE;
            default:
                // Starting a view intent throws when no app can handle it, so the catch shows a
                // long toast with a written contact fallback instead of letting the exception
                // escape.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.support.example/contact")));
                } catch (Exception e) {
                    Toast.makeText(activity, "Aucun navigateur. Écrivez à contact@support.example avec votre code.", Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
        }
    }
}
