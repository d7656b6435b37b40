package app.ui;

import android.content.Context;
import android.content.Intent;

import checks.Checks;
import ma.evvavo.JourneeActivity;

public abstract class JourneyIntentFactory {
    /**
     * date is stored as a string extra and onglet as an int. Renaming either key breaks the match
     * with whatever reads these extras.
     */
    public static Intent createJourneyIntent(int onglet, Context c, String date) {
        Checks.requireParameter(c, "c");
        Checks.requireParameter(date, "date");
        Intent intentPutExtra = new Intent(c, JourneeActivity.class).putExtra("date", date).putExtra("onglet", onglet);
        Checks.requireResult(intentPutExtra, "putExtra(...)");
        return intentPutExtra;
    }
}
