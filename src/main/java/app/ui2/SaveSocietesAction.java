/*
 * Three actions of the settings screen, selected by mode: 0 closes the screen, 1 adds a new field
 * for a pharmacy with an empty name, and any other value saves. Saving trims and upper-cases every
 * name. It refuses when any name is empty or when two names match. Otherwise it writes the list,
 * updates the open pharmacy's name, stores the checked shifts, clears the current shift if it is
 * no longer checked, and closes the screen.
 */
package app.ui2;

import android.widget.CheckBox;
import android.widget.EditText;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ma.evvavo.ParametresActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public final class SaveSocietesAction implements Function0 {
    public final int mode;
    public final ParametresActivity activity;

    public SaveSocietesAction(ParametresActivity host, int mode) {
        this.mode = mode;
        this.activity = host;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                activity.finish();
                return Unit.INSTANCE;
            case 1:
                // The id is "p" followed by the current time in milliseconds. The empty name
                // blocks saving until one is typed.
                activity.addSocietyField(new Pharmacy("p" + System.currentTimeMillis(), ""), true);
                return Unit.INSTANCE;
            default: {
                ArrayList fields = activity.entries;
                ArrayList output = new ArrayList(CollectionsKt.collectionSizeOrDefault(fields, 10));
                Iterator iterator = fields.iterator();
                while (iterator.hasNext()) {
                    Pair field = (Pair) iterator.next();
                    Pharmacy pharmacy = (Pharmacy) field.getFirst();
                    EditText editText = (EditText) field.getSecond();
                    String pharmaId = pharmacy.pharmaId;
                    String pharmaName = StringsKt.trim(editText.getText().toString()).toString();
                    Locale locale = Locale.FRENCH;
                    // Upper-casing happens before the duplicate check, so names that differ only
                    // in case, such as "Centre" and "CENTRE", count as the same.
                    String upper = pharmaName.toUpperCase(locale);
                    output.add(new Pharmacy(pharmaId, upper));
                }
                ArrayList filled = output;
                // The check runs on trimmed names, so a name made only of spaces is also rejected.
                // The first empty name stops the save with a message, and nothing is written.
                if (!filled.isEmpty()) {
                    Iterator it2 = filled.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        Object element2 = it2.next();
                        if (((Pharmacy) element2).pharmaName.length() == 0) {
                            activity.showMessage("Donnez un nom à chaque société.");
                            return Unit.INSTANCE;
                        }
                    }
                }
                ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(filled, 10));
                Iterator iterator2 = filled.iterator();
                while (iterator2.hasNext()) {
                    names.add(((Pharmacy) iterator2.next()).pharmaName);
                }
                // distinct keeps one copy of each name, so any drop in size means at least two
                // fields share a name.
                if (CollectionsKt.distinct(names).size() != filled.size()) {
                    activity.showMessage("Deux sociétés portent le même nom.");
                    return Unit.INSTANCE;
                }
                PharmacieStore.saveList(activity, filled);
                Object element;
                // Finds the first saved entry whose id matches the open pharmacy; when none
                // matches, currentName is left as it was.
                Iterator it3 = filled.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        element = null;
                        break;
                    }
                    element = it3.next();
                    if (Intrinsics.areEqual(((Pharmacy) element).pharmaId, PharmacieStore.currentId)) {
                        break;
                    }
                }
                Pharmacy current = (Pharmacy) element;
                if (current != null) {
                    PharmacieStore.currentName = current.pharmaName;
                }
                ArrayList checkBoxes = activity.checkBoxes;
                ArrayList selectedBoxes = new ArrayList();
                Iterator it4 = checkBoxes.iterator();
                while (it4.hasNext()) {
                    Object box = it4.next();
                    if (((CheckBox) box).isChecked()) {
                        selectedBoxes.add(box);
                    }
                }
                ArrayList selectedTexts = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedBoxes, 10));
                Iterator it5 = selectedBoxes.iterator();
                while (it5.hasNext()) {
                    selectedTexts.add(((CheckBox) it5.next()).getText().toString());
                }
                // The shifts are saved as the set of the checked boxes' labels, replacing the
                // previous set.
                activity.getApplicationContext().getSharedPreferences("reglages", 0).edit().putStringSet("shifts", CollectionsKt.toSet(selectedTexts)).apply();
                String str = ShiftSettings.currentShift;
                // When the current shift is no longer among the checked labels, it is cleared
                // through saveCurrentShift, which also writes an empty string to the preferences.
                if (str != null) {
                    List<String> safeTexts = selectedTexts;
                    if (!safeTexts.contains(str)) {
                        ShiftSettings.saveCurrentShift(activity, null);
                    }
                }
                activity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
