/*
 * Shows the company picker, but only after an access check on each resume. A stored key "cle" that
 * verifies against this device's code allows use. Otherwise a 30-day trial applies, with its start
 * date kept in the "licence" preferences and in marker files in public Downloads and Documents
 * storage. onCreate builds the header, an empty scrolling zone, a note and an advertising card
 * that starts hidden. onResume either replaces the whole root with an activation form or fills the
 * zone with one button per stored company and starts the card animations. onResume refills the
 * animators list and onPause cancels and clears it, so repeated resumes never stack animations.
 */
package ma.evvavo;

import static app.ui.ViewBuildersKt.dpToPx;
import static app.ui.ViewBuildersKt.dpToPxFloat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui2.ViewClickListener;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.evvavo.task.LayoutTaskRunnable;

import app.ui.FontLoader;
import app.ui.RangeUtils;
import app.ui.ViewBuildersKt;

import app.ui2.ActionTask;
import app.ui2.BaseActivity;
import app.ui2.MatchKind;
import app.ui2.MenuAction;
import app.ui2.PharmacieStore;
import app.ui2.Pharmacy;
import app.ui2.TicketStorage;

import kotlin.text.Charsets;

/**
 * Écran de choix de la société contrôlée.
 *
 * Contient également une carte de publicité :
 *   - À l'affichage : apparaît en fondu avec une montée douce.
 *   - Ensuite : pulsation subtile (scale) + animation de la flèche "›".
 *
 * Sans clé d'activation valide ni période d'essai restante, l'écran d'activation est affiché à la place.
 * Les animations sont annulées dans onPause().
 */
public final class PharmacieActivity extends BaseActivity {

    /** Zone qui contient la liste des sociétés. */
    public LinearLayout zone;

    /** Carte de publicité (animée à l'affichage et ensuite). */
    public LinearLayout pubCarte;

    /** Flèche "›" de la carte (animée). */
    public TextView flechePub;

    /** Animators actifs, mémorisés pour être annulés à la mise en pause. */
    public final ArrayList<Animator> animators = new ArrayList<>();

    /**
     * Crée l'interface : en-tête + zone listant les sociétés + carte de publicité.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // === EN-TÊTE ===
        getRoot().addView((View) createHeaderBar(
                "Société", null,
                ViewBuildersKt.createClickableLabel(this, "Paramètres", R.color.lavande,
                        new MenuAction(this, 0))).getFirst());

        // === TEXTE D'EN-TÊTE ===
        TextView question = ViewBuildersKt.createDefaultTextView(this, "Quelle société contrôlez-vous ?",
                14f, R.color.sur_comptoir_2, 8);
        LinearLayout.LayoutParams questionParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.applyMargins(questionParams, dpToPx(this, 16), 0, dpToPx(this, 16), dpToPx(this, 12), 2);
        getRoot().addView(question, questionParams);

        // === ZONE DE CONTENU (PREND TOUT L'ESPACE DISPONIBLE) ===
        zone = ViewBuildersKt.createVerticalLayout(this);
        zone.setPadding(dpToPx(this, 12), dpToPx(this, 4), dpToPx(this, 12), dpToPx(this, 12));

        // The company list sits in a ScrollView with height 0 and weight 1. It takes whatever
        // height the header, question, note and card leave, and it scrolls when the buttons
        // overflow. zone itself stays empty here and is filled in onResume.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(zone);
        getRoot().addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // === NOTE D'INFORMATION ===
        TextView note = ViewBuildersKt.createDefaultTextView(this,
                "Chaque société a ses journées, ses tickets et son relevé.",
                12f, R.color.sur_comptoir_2, 8);
        // The note is added after the scroll view, so it stays pinned below the list instead of
        // scrolling with it.
        LinearLayout.LayoutParams noteParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        noteParams.setMargins(dpToPx(this, 16), dpToPx(this, 8), dpToPx(this, 16), dpToPx(this, 12));
        getRoot().addView(note, noteParams);

        // === CARTE DE PUBLICITÉ ===

        // Carte : fond papier, bordure lavande, coins arrondis.
        LinearLayout carte = ViewBuildersKt.createVerticalLayout(this);
        // The card background is drawn in code: a paper fill, a 2 dp lavender stroke and 6 dp
        // corners, each converted to pixels for the screen density.
        android.graphics.drawable.GradientDrawable fond = new android.graphics.drawable.GradientDrawable();
        fond.setColor(getColor(R.color.papier));
        fond.setStroke(dpToPx(this, 2), getColor(R.color.lavande));
        fond.setCornerRadius(dpToPxFloat(this, 6f));
        carte.setBackground(fond);
        carte.setPadding(dpToPx(this, 18), dpToPx(this, 14), dpToPx(this, 18), dpToPx(this, 16));

        carte.addView(ViewBuildersKt.createDefaultTextView(this, "Publicité",
                12f, R.color.encre_pale, 8));

        android.widget.TextView titre = ViewBuildersKt.createTextView(this, "exemplopharm.example", 30f, R.color.violet, true);
        titre.setTypeface(Typeface.create("serif", Typeface.BOLD));
        carte.addView(titre);

        TextView description = ViewBuildersKt.createDefaultTextView(this,
                "Alertes sur les médicaments, catalogue et interactions, pour les pharmaciens du Maroc.",
                14f, R.color.encre, 8);
        LinearLayout.LayoutParams descriptionParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.applyMargins(descriptionParams, 0, dpToPx(this, 2), 0, 0, 13);
        carte.addView(description, descriptionParams);

        android.widget.LinearLayout pied = ViewBuildersKt.createHorizontalLayout(this);
        pied.setGravity(Gravity.CENTER_VERTICAL);
        pied.addView(ViewBuildersKt.createTextView(this, "Visiter le site", 16f, R.color.violet, true));
        // The arrow view is kept in a field because onResume animates its horizontal translation.
        flechePub = ViewBuildersKt.createTextView(this, "›", 26f, R.color.violet, true);
        LinearLayout.LayoutParams flecheParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.applyMargins(flecheParams, dpToPx(this, 8), 0, 0, 0, 14);
        pied.addView(flechePub, flecheParams);
        LinearLayout.LayoutParams piedParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.applyMargins(piedParams, 0, dpToPx(this, 8), 0, 0, 13);
        carte.addView(pied, piedParams);

        // pubCarte wraps the styled card in a plain container that is clickable, focusable and has
        // a content description. The whole card is therefore one accessible tap target, and
        // scaling pubCarte moves the inner card and its border together.
        pubCarte = new LinearLayout(this);
        pubCarte.setOrientation(LinearLayout.VERTICAL);
        pubCarte.setClickable(true);
        pubCarte.setFocusable(true);
        pubCarte.setContentDescription(
                "Publicité : exemplopharm.example, alertes, catalogue des médicaments et interactions. Ouvrir le site.");
        pubCarte.addView(carte, ViewBuildersKt.createLayoutParams(0, 0, 7));
        pubCarte.setOnClickListener(new ViewClickListener(7, this));

        // État initial de l'animation d'entrée.
        pubCarte.setAlpha(0f);
        // This is the start state for the entry animation: fully transparent and 36 dp lower.
        // onResume either animates from these values back to alpha 1 and offset 0, or sets those
        // end values directly when animations are off.
        pubCarte.setTranslationY(dpToPxFloat(this, 36f));
        LinearLayout.LayoutParams carteParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.applyMargins(carteParams, dpToPx(this, 12), 0, dpToPx(this, 12), dpToPx(this, 12), 2);
        getRoot().addView(pubCarte, carteParams);
    }

    /**
     * Coupe les animations quand l'écran sort du 1er plan.
     */
    @Override
    public final void onPause() {
        // Cancelling stops the infinite pulse and arrow loops while the screen is not in front.
        // Clearing the list lets the next onResume start from an empty set.
        for (Animator a : animators) a.cancel();
        animators.clear();
        super.onPause();
    }

    /**
     * Contrôle la clé d'activation ou la période d'essai, puis affiche les sociétés et anime la carte de publicité.
     */
    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("licence", MODE_PRIVATE);
        String cle = prefs.getString("cle", null);
        boolean autorise;
        // A missing key, or one that fails verifySignature against the device code, falls through
        // to the trial computation; a verified key skips every trial step.
        if (cle == null || !TicketStorage.verifySignature(TicketStorage.getDeviceCode(this), cle)) {
            SharedPreferences licPrefs = getApplicationContext().getSharedPreferences("licence", MODE_PRIVATE);
            TicketStorage.getDeviceCode(this);
            long aujourd = LocalDate.now().toEpochDay();
            // "vu" : date d'utilisation la plus récente, qui ne recule jamais.
            long marque = Math.max(licPrefs.getLong("vu", aujourd), aujourd);
            // Long.MIN_VALUE as the default makes the first run, with no vu stored, always write
            // it. After that, vu is written only when the date moves forward. Example: stored vu
            // 19800 with today 19795 (clock set back) keeps 19800 and writes nothing.
            if (marque != licPrefs.getLong("vu", Long.MIN_VALUE)) {
                licPrefs.edit().putLong("vu", marque).apply();
            }

            // Date de début d'essai : la plus ancienne entre les préférences, les marques
            // du stockage public (Téléchargements/Documents) et aujourd'hui.
            String dossierMarque = TicketStorage.documentsDir;
            String dossierTel = TicketStorage.downloadsDir;
            SharedPreferences debutPrefs = getApplicationContext().getSharedPreferences("licence", MODE_PRIVATE);
            // origine starts at today and can only move earlier. aversez is the stored debut,
            // where Long.MAX_VALUE means none was saved yet.
            long origine = LocalDate.now().toEpochDay();
            long aversez = debutPrefs.getLong("debut", Long.MAX_VALUE);
            Iterable<Long> plusAnciens;
            // Every marker date is read back from public storage. On Android 10 (Q) and later this
            // goes through MediaStore, in the Downloads and the external Files collections.
            // Earlier versions read .systeme/tickcheck.dat in each public directory. Any exception
            // discards all found dates, so the start then comes only from preferences and today.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri tel = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                    plusAnciens = CollectionsKt.plus(TicketStorage.loadTicketIds(this, tel, dossierTel),
                            TicketStorage.loadTicketIds(this, MediaStore.Files.getContentUri("external"), dossierMarque));
                } else {
                    ArrayList<Long> trouvees = new ArrayList<>();
                    for (String dossier : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
                        File marqueFichier = new File(
                                Environment.getExternalStoragePublicDirectory(dossier),
                                ".systeme/tickcheck.dat");
                        Long date = null;
                        if (marqueFichier.exists()) {
                            date = TicketStorage.readTicketId(this, kotlin.io.FilesKt.readBytes(marqueFichier));
                        }
                        // A null result from readTicketId is skipped rather than added, so only
                        // decoded dates take part in the minimum.
                        if (date != null) trouvees.add(date);
                    }
                    plusAnciens = trouvees;
                }
            } catch (Exception e) {
                plusAnciens = CollectionsKt.emptyList();
            }
            // minOrNull gives null when no marker date was found.
            Long plusAncienne = (Long) CollectionsKt.minOrNull(plusAnciens);
            // Example: today 19800, stored debut 19790 and oldest marker 19780. debut is 19790,
            // utilise is 19780 and plusTot is 19780, so origine becomes 19780 and is saved as the
            // new debut. A marker later than today never raises origine, because plusTot is only
            // taken when it is not after today.
            long debut = aversez == Long.MAX_VALUE ? origine : aversez;
            long utilise = plusAncienne != null ? plusAncienne : origine;
            long plusTot = Math.min(debut, utilise);
            if (plusTot <= origine) origine = plusTot;
            // debut is written on the first run or whenever an older date turns up, so the stored
            // start only ever moves earlier.
            if (aversez != origine) debutPrefs.edit().putLong("debut", origine).apply();
            // (Ré)écrit la marque si elle n'a jamais été écrite ou si une marque trouvée est plus récente que l'origine.
            boolean marqueEnplace = debutPrefs.getBoolean("marque_ecrite", false)
                    && (plusAncienne == null || plusAncienne <= origine);
            if (!marqueEnplace) {
                // The payload is the device code and the start epoch day joined by '|', such as
                // CODE|19780, encoded as UTF-8.
                String contenu = TicketStorage.getDeviceCode(this) + "|" + origine;
                Charset charset = Charsets.UTF_8;
                byte[] cette = contenu.getBytes(charset);
                byte[] empreinte = TicketStorage.getDeviceCode(this).getBytes(charset);
                // Contenu brouillé par XOR avec le code de l'appareil.
                byte[] emprAv = new byte[cette.length];
                // k % empreinte.length cycles through the device code bytes, so a payload longer
                // than the code still has every byte combined. Because XOR is its own inverse,
                // applying the same bytes again restores the text.
                for (int k = 0; k < cette.length; k++) {
                    emprAv[k] = (byte) (cette[k] ^ empreinte[k % empreinte.length] ^ 0x5a);
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        TicketStorage.saveTicket(this, MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                dossierTel, emprAv);
                        TicketStorage.saveTicket(this, MediaStore.Files.getContentUri("external"),
                                dossierMarque, emprAv);
                    } else {
                        // Fichier tickcheck.dat dans Téléchargements ET Documents.
                        for (String dossier : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
                            try {
                                File dossier2 = new File(
                                        Environment.getExternalStoragePublicDirectory(dossier), ".systeme");
                                dossier2.mkdirs();
                                File marqueFichier = new File(dossier2, "tickcheck.dat");
                                try (java.io.FileOutputStream flux = new java.io.FileOutputStream(marqueFichier)) {
                                    flux.write(emprAv);
                                }
                            } catch (Exception ignorée) { /* dossier inaccessible -> on continue avec l'autre copie */ }
                        }
                    }
                } catch (Exception ignorée) { /* stockage inaccessible */ }
                // The flag is set after the write attempt, whatever its outcome, because
                // exceptions are caught above. Use is then allowed while 30 minus the days from
                // origine to vu, passed through RangeUtils.coerceInInt, stays above zero. Example:
                // origine 19780 and vu 19800 leave 10 days, so access is allowed; vu 19810 leaves
                // 0 days, so access is blocked.
                debutPrefs.edit().putBoolean("marque_ecrite", true).apply();
            }
            // Jours d'essai restants (30 au plus).
            autorise = RangeUtils.coerceInInt(30 - (int) (marque - origine), 30) > 0;
        } else {
            // A verified key allows use without touching vu, debut or the marker files.
            autorise = true;
        }
        // PLEIN is the style for the contact button below and for every company button in the
        // list.
        MatchKind plein = MatchKind.PLEIN;
        // Ni clé ni essai -> on bloque TOUT et on donne le code de cet appareil.
        if (!autorise) {
            // The whole root is cleared, not just zone, so the header, list, note and card from
            // onCreate are removed and only the activation form remains. The return at the end
            // skips list loading and the animations.
            getRoot().removeAllViews();
            getRoot().addView((View) createHeaderBar("Activation", null, null).getFirst());
            String code = TicketStorage.getDeviceCode(this);
            LinearLayout ecran = ViewBuildersKt.createVerticalLayout(this);
            ecran.setPadding(dpToPx(this, 16), dpToPx(this, 8), dpToPx(this, 16), dpToPx(this, 16));
            ecran.addView(ViewBuildersKt.createTextView(this, "Clé d’activation requise", 18f, R.color.sur_comptoir, true));
            TextView explication = ViewBuildersKt.createDefaultTextView(this,
                    "Pour continuer à utiliser TickCheck, saisissez votre clé d’activation.\n\nVous n’avez pas de clé ? Contactez l’administrateur d’Exemplopharm en lui donnant le code ci-dessous : il vous enverra votre clé. Elle débloque l’application pour toujours sur ce téléphone.",
                    14f, R.color.sur_comptoir, 8);
            LinearLayout.LayoutParams explicationParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(explicationParams, 0, dpToPx(this, 8), 0, 0, 13);
            ecran.addView(explication, explicationParams);

            LinearLayout encadre = ViewBuildersKt.createVerticalLayout(this);
            encadre.setBackgroundColor(getColor(R.color.papier));
            encadre.setPadding(dpToPx(this, 16), dpToPx(this, 12), dpToPx(this, 16), dpToPx(this, 12));
            encadre.addView(ViewBuildersKt.createDefaultTextView(this, "Votre code", 12f, R.color.encre_pale, 8));
            TextView codeVue = ViewBuildersKt.createTextView(this, code, 20f, R.color.encre, true);
            // The bold monospace system font is used when FontLoader has no loaded font, so the
            // code always shows in a fixed-width face.
            Typeface police = FontLoader.martianMonoBold;
            if (police == null) {
                police = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
            }
            codeVue.setTypeface(police);
            // The code is selectable so it can be copied by hand, in addition to the e-mail
            // button.
            codeVue.setTextIsSelectable(true);
            LinearLayout.LayoutParams codeParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(codeParams, 0, dpToPx(this, 4), 0, 0, 13);
            encadre.addView(codeVue, codeParams);
            LinearLayout.LayoutParams encadreParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(encadreParams, 0, dpToPx(this, 12), 0, 0, 13);
            ecran.addView(encadre, encadreParams);

            TextView contacter = ViewBuildersKt.createDefaultKeyButton(this, "Contacter l’administrateur d’Exemplopharm", plein,
                    new MenuAction(this, 1), 4);
            LinearLayout.LayoutParams contacterParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(contacterParams, 0, dpToPx(this, 16), 0, 0, 13);
            ecran.addView(contacter, contacterParams);

            // The task behind the e-mail button is built with the device code string itself.
            ActionTask envoi = new ActionTask(code, 5, this);
            MatchKind contour = MatchKind.CONTOUR;
            TextView envoyer = ViewBuildersKt.createDefaultKeyButton(this, "Envoyer mon code par e-mail", contour, envoi, 4);
            LinearLayout.LayoutParams envoyerParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(envoyerParams, 0, dpToPx(this, 10), 0, 0, 13);
            ecran.addView(envoyer, envoyerParams);

            // The field allows up to 3 lines, since a pasted key may wrap. The Activer button's
            // task is built with this field.
            TextView saisie = new EditText(this);
            saisie.setHint("Collez la clé reçue");
            saisie.setSingleLine(false);
            saisie.setMaxLines(3);
            saisie.setTextColor(getColor(R.color.sur_comptoir));
            saisie.setHintTextColor(getColor(R.color.sur_comptoir_2));
            TextView libelle = ViewBuildersKt.createDefaultTextView(this, "Clé d’activation", 12f, R.color.sur_comptoir_2, 8);
            LinearLayout.LayoutParams libelleParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(libelleParams, 0, dpToPx(this, 16), 0, 0, 13);
            ecran.addView(libelle, libelleParams);
            ecran.addView(saisie);

            TextView activer = ViewBuildersKt.createDefaultKeyButton(this, "Activer", contour, new ActionTask(this, 6, saisie), 4);
            LinearLayout.LayoutParams activerParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.applyMargins(activerParams, 0, dpToPx(this, 12), 0, 0, 13);
            ecran.addView(activer, activerParams);

            // The form is wrapped in a weighted ScrollView so its lower buttons stay reachable on
            // short screens.
            ScrollView defilement = new ScrollView(this);
            defilement.addView(ecran);
            getRoot().addView(defilement, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            return;
        }

        // zone is emptied on each resume, so coming back to the screen rebuilds the list from
        // storage instead of adding duplicate buttons.
        zone.removeAllViews();

        // -------- ANIMATIONS DE LA CARTE PUBLICITÉ --------
        // Tout annuler (relance propre, pas d'accumulation).
        for (Animator a : animators) a.cancel();
        animators.clear();

        boolean reduireAnim;
        try {
            // Reads the system animator duration scale. A value of 0 means animation effects are
            // switched off, so the card is shown statically. If the read fails, the code falls
            // back to animating.
            reduireAnim = !(android.provider.Settings.Global.getFloat(getContentResolver(),
                    android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f);
        } catch (Exception e) {
            reduireAnim = false;
        }

        if (reduireAnim) {
            // Effets d'animation désactivés dans les paramètres : affichage statique, sans animation.
            pubCarte.setAlpha(1f);
            pubCarte.setTranslationY(0f);
        } else {
            // 1) ENTRÉE : fondu d'apparition + montée douce (translation verticale).
            ObjectAnimator entree = ObjectAnimator.ofPropertyValuesHolder(pubCarte,
                    PropertyValuesHolder.ofFloat(View.ALPHA, pubCarte.getAlpha(), 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, pubCarte.getTranslationY(), 0f));
            // On the timeline, the entry runs from 250 to 900 ms and the pulse starts at 900 ms,
            // just as the entry ends. The arrow starts at 1200 ms. Both loops reverse, so one
            // pulse out and back takes 2600 ms and one arrow swing takes 1200 ms.
            entree.setDuration(650);
            entree.setStartDelay(250);
            entree.setInterpolator(new DecelerateInterpolator());
            entree.start();
            // Each started animator is recorded so onPause and the next onResume can cancel it.
            animators.add(entree);

            // 2) EN CONTINU : pulsation (scale).
            ObjectAnimator battre = ObjectAnimator.ofPropertyValuesHolder(pubCarte,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.025f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.025f));
            battre.setDuration(1300);
            battre.setStartDelay(900);
            battre.setRepeatCount(ObjectAnimator.INFINITE);
            battre.setRepeatMode(ObjectAnimator.REVERSE);
            battre.setInterpolator(new AccelerateDecelerateInterpolator());
            battre.start();
            animators.add(battre);

            // 3) EN CONTINU : flèche "›" en va-et-vient vers la droite.
            ObjectAnimator fleche = ObjectAnimator.ofFloat(flechePub, View.TRANSLATION_X,
                    0f, dpToPxFloat(this, 8f));
            fleche.setDuration(600);
            fleche.setStartDelay(1200);
            fleche.setRepeatCount(ObjectAnimator.INFINITE);
            fleche.setRepeatMode(ObjectAnimator.REVERSE);
            fleche.start();
            animators.add(fleche);
        }
        // ---------------------------------------------------------------

        List<Pharmacy> pharmacies = PharmacieStore.loadList(this);
        // Avec peu de sociétés on agrandit les boutons.
        int fontePharma = pharmacies.size() <= 2 ? 152 : pharmacies.size() <= 4 ? 120 : 96;
        int indice = 0;
        for (Pharmacy pharma : pharmacies) {
            // Each button's task is built with its Pharmacy, so a tap passes that company to the
            // action.
            android.widget.TextView bouton = ViewBuildersKt.createKeyButton(this, pharma.pharmaName, plein, fontePharma,
                    new ActionTask(this, 4, pharma));
            bouton.setContentDescription("Société " + pharma.pharmaName);
            // Noms longs : jusqu'à 3 lignes, sans césure, espacement serré et police serif.
            bouton.setMaxLines(3);
            bouton.setHyphenationFrequency(android.text.Layout.HYPHENATION_FREQUENCY_NONE);
            bouton.setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
            bouton.setLineSpacing(0f, 0.95f);
            bouton.setLetterSpacing(0.02f);
            bouton.setPadding(dpToPx(this, 20), 0, dpToPx(this, 20), 0);
            bouton.setTypeface(Typeface.create("serif", Typeface.BOLD));
            bouton.setGravity(Gravity.CENTER);
            int taillePolice = pharmacies.size() <= 2 ? 44 : 36;
            // The runnable is posted to the button's queue, so it runs after this loop has added
            // the button to zone rather than during construction.
            bouton.post(new LayoutTaskRunnable(bouton, taillePolice, 4));
            LinearLayout.LayoutParams boutonParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            // Only buttons after the first get a 16 dp top margin, so the list has no gap above
            // its first entry.
            ViewBuildersKt.applyMargins(boutonParams, 0, indice > 0 ? dpToPx(this, 16) : 0, 0, 0, 13);
            zone.addView(bouton, boutonParams);
            indice = indice + 1;
        }
    }
}
