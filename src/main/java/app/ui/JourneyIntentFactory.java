/*
 * Builds the Intent that opens JourneeActivity, carrying the date string under the extra "date"
 * and the onglet int under the extra "onglet".
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import ma.evvavo.JourneeActivity;

public abstract class JourneyIntentFactory {
    public static Intent createJourneyIntent(int onglet, Context c, String date) {
        // Both c and date must be non-null. Intrinsics throws before any Intent is built
        // otherwise, while onglet, a primitive, takes any value.
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(date, "date");
        Intent intent = new Intent(c, JourneeActivity.class).putExtra("date", date).putExtra("onglet", onglet);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        return intent;
    }
}
