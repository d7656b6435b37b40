/*
 * Edits the list of companies and the selection of work shifts. onCreate builds a header, a count
 * line, and a scrolling column with two cards. The first card, papier, holds one editable cell per
 * company. The second holds a checkbox for each entry of ShiftSettings.shifts, ticked when the
 * saved selection contains it. Bottom buttons add a company or save, through SaveSocietesAction
 * indices 1 and 2. Each cell pairs a Pharmacy with its EditText in entries, and its delete link
 * receives that pair and the cell. updateCount rewrites the count after each cell is added.
 */
package ma.evvavo;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui2.ActionRunnable;
import app.ui2.BaseActivity;
import app.ui2.MatchKind;
import app.ui2.PharmacieStore;
import app.ui2.Pharmacy;
import app.ui2.SaveSocietesAction;
import app.ui2.ShiftSettings;

import static app.ui.ViewBuildersKt.createClickableLabel;
import static app.ui.ViewBuildersKt.createDefaultKeyButton;
import static app.ui.ViewBuildersKt.createDefaultTextView;
import static app.ui.ViewBuildersKt.createHorizontalLayout;
import static app.ui.ViewBuildersKt.createLayoutParams;
import static app.ui.ViewBuildersKt.createTextView;
import static app.ui.ViewBuildersKt.createVerticalLayout;
import static app.ui.ViewBuildersKt.dpToPx;
import static app.ui.ViewBuildersKt.setMargins;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Réglages : la liste des sociétés, éditable, et les shifts de travail.
 */
public final class ParametresActivity extends BaseActivity {

    /** Conteneur des cellules (un champ par société). */
    public LinearLayout papier;

    /** Compteur « N sociétés » sous l'en-tête. */
    public TextView compte;

    /** Cellules actives : la société et son champ. */
    public final ArrayList<Pair> entries = new ArrayList<>();

    /** Cases des shifts. */
    public final ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        getRoot().addView((View) createHeaderBar("Paramètres",
            new SaveSocietesAction(this, 0), null).getFirst());

        // Starts empty; it is filled only by updateCount, so with no saved company it stays blank
        // until a cell is added.
        compte = createDefaultTextView(this, "", 14f, R.color.sur_comptoir_2, 8);
        ViewGroup racine = getRoot();
        LinearLayout.LayoutParams paramsCompte = createLayoutParams(0, 0, 7);
        setMargins(paramsCompte, dpToPx(this, 16), 0, dpToPx(this, 16), dpToPx(this, 12), 2);
        racine.addView(compte, paramsCompte);

        LinearLayout nameCard = createVerticalLayout(this);
        nameCard.setBackgroundColor(getColor(R.color.papier));
        nameCard.setPadding(dpToPx(this, 16), dpToPx(this, 8), dpToPx(this, 16), dpToPx(this, 16));
        // papier must be set before the loop at the end of onCreate, because addSocietyField adds
        // cells to it.
        papier = nameCard;

        LinearLayout shiftCard = createVerticalLayout(this);
        shiftCard.setBackgroundColor(getColor(R.color.papier));
        shiftCard.setPadding(dpToPx(this, 16), dpToPx(this, 12), dpToPx(this, 16), dpToPx(this, 12));

        shiftCard.addView(createTextView(this, "Shifts", 14f, R.color.encre, true));

        TextView shiftHint = createDefaultTextView(this, "Cochez les shifts de travail. Le shift est demandé à l’ouverture de la journée.", 12f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams paramsHint = createLayoutParams(0, 0, 7);
        setMargins(paramsHint, 0, dpToPx(this, 2), 0, dpToPx(this, 4), 5);
        shiftCard.addView(shiftHint, paramsHint);

        ArrayList<String> coches = ShiftSettings.loadShifts(this);
        // checkBoxes is filled in the same order as ShiftSettings.shifts, so index i of one
        // matches index i of the other.
        for (String evt : (List<String>) ShiftSettings.shifts) {
            CheckBox cb = new CheckBox(this);
            cb.setText(evt);
            // A box is ticked only when the saved list holds exactly the same label.
            cb.setChecked(coches.contains(evt));
            cb.setTextSize(18f);
            cb.setTextColor(getColor(R.color.encre));
            cb.setMinimumHeight(dpToPx(this, 48));
            cb.setButtonTintList(ColorStateList.valueOf(getColor(R.color.violet)));
            checkBoxes.add(cb);
            shiftCard.addView(cb);
        }

        LinearLayout wrapper = createVerticalLayout(this);
        wrapper.addView(papier);
        LinearLayout.LayoutParams paramsShifts = createLayoutParams(0, 0, 7);
        setMargins(paramsShifts, 0, dpToPx(this, 12), 0, 0, 13);
        wrapper.addView(shiftCard, paramsShifts);

        // Both cards scroll together, while the divided action panel added after the scroll view
        // stays fixed at the bottom.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(wrapper);
        LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0F);
        setMargins(paramsScroll, dpToPx(this, 12), 0, dpToPx(this, 12), 0, 10);
        // Zero height with weight 1 lets the scroll view take the space between the count line and
        // the buttons.
        racine.addView(scroll, paramsScroll);

        ViewGroup actions = createDividedLayout();
        LinearLayout actionsBox = createVerticalLayout(this);
        actionsBox.setPadding(dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12));
        SaveSocietesAction addCompany = new SaveSocietesAction(this, 1);
        actionsBox.addView(createDefaultKeyButton(this, "Ajouter une société", MatchKind.CONTOUR, addCompany, 4),
            createLayoutParams(0, 0, 7));
        SaveSocietesAction save = new SaveSocietesAction(this, 2);
        TextView saveBtn = createDefaultKeyButton(this, "Enregistrer", MatchKind.PLEIN, save, 4);
        LinearLayout.LayoutParams paramsSave = createLayoutParams(0, 0, 7);
        setMargins(paramsSave, 0, dpToPx(this, 12), 0, 0, 13);
        actionsBox.addView(saveBtn, paramsSave);
        actions.addView(actionsBox);
        getRoot().addView(actions);

        Iterator iterator = PharmacieStore.loadList(this).iterator();
        while (iterator.hasNext()) {
            // Saved companies are added without focus so that opening the screen does not jump to
            // a field.
            addSocietyField((Pharmacy) iterator.next(), false);
        }
    }

    /** Une cellule : champ du nom (une ligne, en capitales) et lien « Supprimer ». */
    public final void addSocietyField(Pharmacy entreprise, boolean donnerFocus) {
        // The field starts with the company's saved name; edits stay in the EditText held by
        // entries.
        EditText champ = new EditText(this);
        champ.setText(entreprise.pharmaName);
        champ.setHint("Nom de la société");
        champ.setSingleLine();
        champ.setTextSize(20f);
        champ.setTextColor(getColor(R.color.encre));
        champ.setHintTextColor(getColor(R.color.encre_pale));
        champ.setTypeface(Typeface.MONOSPACE);
        // The caps flag only asks the keyboard for capitals, and the 24-character filter below
        // caps the length of typed or pasted text.
        champ.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        champ.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        champ.setMinimumHeight(dpToPx(this, 56));

        // This one Pair instance goes both into entries and into the delete link's ActionRunnable,
        // together with the cell.
        Pair entree = new Pair(entreprise, champ);

        LinearLayout cellule = createHorizontalLayout(this);
        cellule.setMinimumHeight(dpToPx(this, 64));
        cellule.setGravity(android.view.Gravity.CENTER_VERTICAL);
        cellule.addView(champ, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView lienSuppr = createClickableLabel(this, "Supprimer", R.color.etat_nonverse,
            new ActionRunnable(this, entree, cellule, 2));
        lienSuppr.setPadding(dpToPx(this, 12), dpToPx(this, 14), dpToPx(this, 4), dpToPx(this, 14));
        cellule.addView(lienSuppr, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4));

        // The entry is added before updateCount so the count includes the new cell.
        entries.add(entree);
        papier.addView(cellule);
        updateCount();
        // Focus is requested only when the caller asks for it, for example for a newly added
        // company.
        if (donnerFocus) champ.requestFocus();
    }

    public final void showMessage(String m) {
        // The OK button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this).setMessage(m).setPositiveButton("OK", null).show();
    }

    public final void updateCount() {
        int n = entries.size();
        // Zero and one use the singular, for example "0 société" and "1 société", while 2 gives "2
        // sociétés".
        compte.setText(n + (n <= 1 ? " société" : " sociétés"));
    }
}
