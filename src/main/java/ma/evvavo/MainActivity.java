/*
 * Builds the home screen listing the days. The header title is the saved pharmacy name, or
 * "Journées" when no name is saved, and the header has a "Réglages" link. A RecyclerView from
 * createJournalList fills the middle, and its adapter is kept in a field. A bottom panel holds
 * four buttons, each with its own MainMenuAction index. onResume reloads the store each time the
 * screen comes back. The static addToggleRow adds to a SheetDialog a setting row whose switch
 * reflects a boolean in the "reglages" preferences.
 */
package ma.evvavo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import android.widget.Switch;

import app.ui2.ActivityCallbacks;
import app.ui2.BaseActivity;
import app.ui2.MainMenuAction;
import app.ui2.MatchKind;
import app.ui2.PharmacieStore;
import app.ui2.SheetDialog;
import app.ui2.TicketListAdapter;
import app.ui2.ToggleClickListener;

import static app.ui.ViewBuilders.createJournalList;
import static app.ui.ViewBuildersKt.createClickableLabel;
import static app.ui.ViewBuildersKt.createDefaultKeyButton;
import static app.ui.ViewBuildersKt.createDefaultTextView;
import static app.ui.ViewBuildersKt.createHorizontalLayout;
import static app.ui.ViewBuildersKt.createKeyButton;
import static app.ui.ViewBuildersKt.createLayoutParams;
import static app.ui.ViewBuildersKt.createPressedBackground;
import static app.ui.ViewBuildersKt.createTextView;
import static app.ui.ViewBuildersKt.createVerticalLayout;
import static app.ui.ViewBuildersKt.dpToPx;
import static app.ui.ViewBuildersKt.setMargins;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Écran d'accueil : liste des journées. Le nom de la pharmacie sert de titre, avec repli
 * « Journées ».
 */
public final class MainActivity extends BaseActivity {

    /**
     * Static, so it is shared by all MainActivity instances and outlives any one of them.
     */
    public static Pair dateState;

    /**
     * Taken from the same pair as the RecyclerView, so rows can be set after onCreate.
     */
    public TicketListAdapter adapter;
    /** Bouton de choix de la date. */
    public TextView dateBtn;

    /**
     * Ajoute à la feuille une ligne de réglage : titre, détail et interrupteur lu dans les
     * préférences « reglages ».
     */
    public static final void addToggleRow(SheetDialog sheet, MainActivity activity, String cle, boolean parDefaut,
            String titre, String detail) {
        // The switch only displays the value. It is made neither clickable nor focusable, so taps
        // land on the row, whose ToggleClickListener gets the switch, the row and the key.
        Switch interrupteur = new Switch(sheet.getContext());
        Context context = interrupteur.getContext();
        // Mode 0 is private preferences; a key that has never been written reads as parDefaut.
        interrupteur.setChecked(context.getSharedPreferences("reglages", 0).getBoolean(cle, parDefaut));
        interrupteur.setClickable(false);
        interrupteur.setFocusable(false);
        ViewGroup textes = createVerticalLayout(activity);
        textes.addView(createTextView(activity, titre, 14.0F, R.color.encre, true));
        TextView sousTitre = createDefaultTextView(activity, detail, 12.0F, R.color.encre_pale, 8);
        LinearLayout.LayoutParams params = createLayoutParams(0, 0, 7);
        setMargins(params, 0, dpToPx(activity, 2), 0, 0, 13);
        textes.addView(sousTitre, params);
        LinearLayout ligne = createHorizontalLayout(activity);
        // A 56 dp minimum height keeps the row a comfortable touch target even with a short detail
        // line.
        ligne.setMinimumHeight(dpToPx(activity, 56));
        ligne.setBackground(createPressedBackground(activity));
        ligne.setClickable(true);
        ligne.setFocusable(true);
        // Width 0 with weight 1 lets the text column take all the width the switch leaves, so the
        // switch stays at the right edge.
        ligne.addView(textes, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0F));
        LinearLayout.LayoutParams params1 = createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        setMargins(params1, dpToPx(activity, 12), 0, 0, 0, 14);
        ligne.addView(interrupteur, params1);
        ligne.setOnClickListener(new ToggleClickListener(interrupteur, ligne, cle));
        // Screen readers hear the title and detail joined by ". ", for example title "A" and
        // detail "B" give "A. B".
        ligne.setContentDescription(titre + ". " + detail);
        ViewGroup contenu = sheet.content;
        LinearLayout.LayoutParams params2 = createLayoutParams(0, 0, 7);
        setMargins(params2, 0, dpToPx(activity, 4), 0, dpToPx(activity, 4), 5);
        // Each row gets 4 dp above and below inside the sheet's content container.
        contenu.addView(ligne, params2);
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        // En-tête : nom de la pharmacie, avec repli « Journées ».
        ViewGroup racine = getRoot();
        // Only null triggers the "Journées" fallback; a saved empty string would be used as the
        // title as is.
        String nom = PharmacieStore.getSavedName(this);
        racine.addView((View) createHeaderBar(
                nom == null ? "Journées" : nom,
                new MainMenuAction(this, 0),
                createClickableLabel(this, "Réglages", R.color.lavande, new MainMenuAction(this, 1))).getFirst());

        // The pair holds the RecyclerView first and its TicketListAdapter second.
        Pair listePaire = createJournalList(this);
        RecyclerView recycler = (RecyclerView) listePaire.getFirst();
        adapter = (TicketListAdapter) listePaire.getSecond();
        // Zero height with weight 1 lets the list fill the space above the bottom panel.
        getRoot().addView(recycler, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));

        ViewGroup keypad = createDividedLayout();
        LinearLayout actions = createVerticalLayout(this);
        actions.setPadding(dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12));

        MainMenuAction clé = new MainMenuAction(this, 2);
        // The date button is kept in dateBtn so it stays reachable after onCreate.
        dateBtn = createKeyButton(this, "Aujourd’hui", MatchKind.PLEIN, 64, clé);
        actions.addView(dateBtn, createLayoutParams(0, 0, 7));

        MainMenuAction autreDate = new MainMenuAction(this, 3);
        TextView autreDateBtn = createDefaultKeyButton(this, "Autre date", MatchKind.CONTOUR, autreDate, 4);
        LinearLayout.LayoutParams params = createLayoutParams(0, 0, 7);
        // Each button after the first gets a 12 dp top margin to space it from the one above.
        setMargins(params, 0, dpToPx(this, 12), 0, 0, 13);
        actions.addView(autreDateBtn, params);

        MainMenuAction enVrac = new MainMenuAction(this, 4);
        TextView enVracBtn = createDefaultKeyButton(this, "En vrac : la date vient du ticket", MatchKind.CONTOUR, enVrac, 4);
        LinearLayout.LayoutParams params1 = createLayoutParams(0, 0, 7);
        setMargins(params1, 0, dpToPx(this, 12), 0, 0, 13);
        actions.addView(enVracBtn, params1);

        MainMenuAction importer = new MainMenuAction(this, 5);
        TextView importerBtn = createDefaultKeyButton(this, "Relevé : scanner ou importer", MatchKind.CONTOUR, importer, 4);
        LinearLayout.LayoutParams params2 = createLayoutParams(0, 0, 7);
        setMargins(params2, 0, dpToPx(this, 12), 0, 0, 13);
        actions.addView(importerBtn, params2);

        keypad.addView(actions);
        getRoot().addView(keypad);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just after creation; the loaded data is handled by
        // ActivityCallbacks with index 1.
        PharmacieStore.load(this, new ActivityCallbacks(1, this));
    }
}
