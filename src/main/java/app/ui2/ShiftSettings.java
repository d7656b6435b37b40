/*
 * Holds the fixed shift names and the current shift, backed by the "reglages" preferences.
 * loadShifts returns the enabled shifts in the fixed order Matin, Soir, Garde, whatever order the
 * stored set has. saveCurrentShift updates the static field and the stored value together.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ShiftSettings {
    public static final List shifts = CollectionsKt.listOf(new String[]{"Matin", "Soir", "Garde"});
    public static String currentShift;

    public static ArrayList loadShifts(Context c) {
        SharedPreferences getSharedPreferences = c.getApplicationContext().getSharedPreferences("reglages", 0);
        // With no stored set, or a null one, no shift is enabled and the method returns an empty
        // list.
        Set set = EmptySet.INSTANCE;
        Set<String> stringSet = getSharedPreferences.getStringSet("shifts", set);
        if (stringSet != null) {
            set = stringSet;
        }
        ArrayList arrayList = new ArrayList();
        for (Object next : shifts) {
            if (set.contains((String) next)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static void saveCurrentShift(Context c, String str) {
        currentShift = str;
        // A null shift is stored as an empty string, while the field itself stays null.
        c.getApplicationContext().getSharedPreferences("reglages", 0).edit().putString("shift_courant", str == null ? "" : str).apply();
    }
}
