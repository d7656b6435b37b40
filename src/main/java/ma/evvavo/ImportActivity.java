/*
 * Builds the import screen and starts reading the statement files that the launching intent points
 * to. onCreate lays out a header, a thin 6 dp strip, a card whose content is papier, a flexible
 * spacer and a bottom button area kept in zoneBas. It then collects URIs from a multi-file share,
 * a single-file share or the intent's data. With no URI it shows a "no file" status. Otherwise it
 * shows a reading message, a violet rule and a cancel button, and hands the list to
 * ReleveImporter.importFiles. showStatus later replaces both the card content and the bottom
 * buttons.
 */
package ma.evvavo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import kotlin.collections.CollectionsKt;

import java.util.List;


import app.ui2.ActivityCallbacks;
import app.ui2.BaseActivity;
import app.ui2.ImportActionRunner;
import app.ui2.MatchKind;
import app.ui2.ReleveImporter;
import app.ui2.StatusKind;

import static app.ui.ViewBuildersKt.createDefaultKeyButton;
import static app.ui.ViewBuildersKt.createLayoutParams;
import static app.ui.ViewBuildersKt.createStatusRow;
import static app.ui.ViewBuildersKt.createTextView;
import static app.ui.ViewBuildersKt.createVerticalLayout;
import static app.ui.ViewBuildersKt.dpToPx;
import static app.ui.ViewBuildersKt.setMargins;
import static app.ui.ViewBuildersKt.wrapInCard;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Import du relevé : lecture des fichiers reçus par partage ou par ouverture.
 */
public final class ImportActivity extends BaseActivity {

    /**
     * Card content container; showStatus empties it and puts a status row in its place.
     */
    public LinearLayout papier;
    /**
     * Bottom button container, set in onCreate; showStatus relies on both this and papier already
     * being set, so it must not run before onCreate.
     */
    public LinearLayout zoneBas;

    public volatile boolean busy;

    public String label;

    /** Read where the import's rows are built; it has one flag. */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        // createHeaderBar returns a pair; only its first element, the header view, is added to the
        // root.
        getRoot().addView((View) createHeaderBar("Import du relevé", new ImportActionRunner(this, 0), null).getFirst());
        ViewGroup racine = getRoot();
        View fenteHaut = new View(this);
        fenteHaut.setBackgroundColor(getColor(R.color.fente));
        racine.addView(fenteHaut, createLayoutParams(MATCH_PARENT, dpToPx(this, 6), 4));

        papier = createVerticalLayout(this);
        FrameLayout carte = wrapInCard(this, papier);
        // The card gets 12 dp margins on both sides and no vertical margins.
        LinearLayout.LayoutParams paramsCarte = createLayoutParams(0, 0, 7);
        setMargins(paramsCarte, dpToPx(this, 12), 0, dpToPx(this, 12), 0, 10);
        racine.addView(carte, paramsCarte);

        // Espace flexible.
        getRoot().addView(new View(this), new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));

        // The buttons sit in their own vertical layout with 12 dp padding, inside the divided
        // layout that is added last, below the spacer.
        ViewGroup bas = createDividedLayout();
        LinearLayout boutons = createVerticalLayout(this);
        boutons.setPadding(dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12), dpToPx(this, 12));
        zoneBas = boutons;
        bas.addView(boutons);
        getRoot().addView(bas);

        // Starts empty, so an unmatched action, a missing extra or an exception while reading the
        // intent all lead to the "Aucun fichier à lire" status below.
        List<Uri> fichiers = CollectionsKt.emptyList();
        try {
            Intent i = getIntent();
            String action = i != null ? i.getAction() : null;
            // From API 33 the typed overload of getParcelableArrayListExtra is used; older
            // versions use the deprecated untyped call.
            if (action != null && (action.equals(Intent.ACTION_SEND_MULTIPLE))) {
                @SuppressWarnings("deprecation")
                List multi = Build.VERSION.SDK_INT >= 33
                    ? getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class)
                    : getIntent().<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A null list leaves fichiers empty instead of storing null, so the isEmpty check
                // below stays valid.
                if (multi != null) fichiers = multi;
            } else if (action != null && action.equals(Intent.ACTION_SEND)) {
                @SuppressWarnings("deprecation")
                Uri un = (Uri) (Build.VERSION.SDK_INT >= 33
                    ? getIntent().getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)
                    : getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                if (un != null) fichiers = CollectionsKt.listOf(un);
            } else {
                // Any other action, including a null one, falls back to the intent's data URI,
                // which is how an open-file launch arrives.
                Intent intent = getIntent();
                Uri data = intent != null ? intent.getData() : null;
                if (data != null) fichiers = CollectionsKt.listOf(data);
            }
        } catch (Exception ignored) { }

        if (fichiers.isEmpty()) {
            showStatus(StatusKind.NON_VERSE, "Aucun fichier à lire", false);
        } else {
            // One file gives "Lecture du relevé…", while three files give "Lecture de 3 relevés…".
            papier.addView(createTextView(this, fichiers.size() == 1
                ? "Lecture du relevé…"
                : "Lecture de " + fichiers.size() + " relevés…", 14.0F, R.color.encre, true));
            View fente = new View(this);
            fente.setBackgroundColor(getColor(R.color.violet));
            LinearLayout.LayoutParams paramsFente = createLayoutParams(MATCH_PARENT, dpToPx(this, 2), 4);
            // This is a 2 dp rule with 10 dp above and 6 dp below, placed under the reading
            // message.
            setMargins(paramsFente, 0, dpToPx(this, 10), 0, dpToPx(this, 6), 5);
            papier.addView(fente, paramsFente);

            // Pendant la lecture, la zone du bas propose « Annuler ».
            ImportActionRunner annuler = new ImportActionRunner(this, 1);
            // The cancel button stays until showStatus clears zoneBas.
            zoneBas.addView(createDefaultKeyButton(this, "Annuler", MatchKind.CONTOUR, annuler, 4));

            // The import gets the activity, the collected URIs, a runner with index 2 and
            // callbacks with index 0.
            ReleveImporter.importFiles(this, fichiers, new ImportActionRunner(this, 2), new ActivityCallbacks(0, this));
        }
    }

    /**
     * Clears the card and the bottom area, then shows one status row. When lienVoir is true, "Voir
     * le relevé" comes first with a 12 dp bottom margin. "Fermer" is always added last.
     */
    public final void showStatus(StatusKind statut, String texte, boolean lienVoir) {
        papier.removeAllViews();
        papier.addView(createStatusRow(this, statut, texte, false));
        zoneBas.removeAllViews();
        if (lienVoir) {
            TextView voir = createDefaultKeyButton(this, "Voir le relevé", null, new ImportActionRunner(this, 3), 6);
            LinearLayout.LayoutParams params = createLayoutParams(0, 0, 7);
            setMargins(params, 0, 0, 0, dpToPx(this, 12), 7);
            zoneBas.addView(voir, params);
        }
        ImportActionRunner fermer = new ImportActionRunner(this, 4);
        zoneBas.addView(createDefaultKeyButton(this, "Fermer", MatchKind.CONTOUR, fermer, 4));
    }
}
