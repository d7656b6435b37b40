/*
 * Bundles many small one-argument functions behind Function1, chosen by the kind given at
 * construction. They include key extractors for relevé lines, triples, counts and pharmacy items;
 * empty-state rows and a divider view; text trimming; an amount parser for regex matches; and two
 * JSON decoders, one for saved days and one for statement sources and lines. Each call casts its
 * argument to the type its kind expects, so any other type throws ClassCastException. Exceptions,
 * including org.json's checked JSONException, pass out unchanged through rethrow.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import app.ui.ViewBuilders;
import app.ui.ViewBuildersKt;
import app.ui.ReleveJsonWriter;
import app.ui.RangeUtils;

import ma.evvavo.MainActivity;
import ma.evvavo.OrphelinsActivity;
import ma.evvavo.ScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/** Petites fonctions regroupées ; kind choisit laquelle. */
public final class TicketValueMapper implements Function1 {
    public final int kind;
    public TicketValueMapper(int kind) { this.kind = kind; }
    @Override public Object invoke(Object it) {
        try {
        // Most cases null-check their argument through the Kotlin runtime and throw on null.
        switch (kind) {
            // Cases 0 to 2 read a ReleveLine: whether its date is missing, its date (or "" when
            // missing), and its id.
            case 0: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); return l.date == null; }
            case 1: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); String d = l.date; return d != null ? d : ""; }
            case 2: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); return l.id; }
            // Cases 3 and 7 return their non-null string argument unchanged.
            case 3: { String s = (String) it; Intrinsics.checkNotNullParameter(s, "it"); return s; }
            // Decodes saved days. A missing "journees" array gives an empty list, each day
            // requires "date", and missing "tickets" or "historique" arrays count as empty. Each
            // ticket requires id and cts, and absent optional strings become null. Photo becomes
            // "" when absent. "etat" is matched against ControleProgress names, with EN_COURS for
            // unknown or missing names. "ligne" is null when absent or JSON null. A day is
            // ENREGISTREE only for that exact string, otherwise NON_CONTROLEE.
            case 4: { String text = (String) it; Intrinsics.checkNotNullParameter(text, "it"); JSONArray array = new JSONObject(text).optJSONArray("journees"); if (array == null) return CollectionsKt.emptyList(); ArrayList days = new ArrayList(); for (int i = 0, n = array.length(); i < n; i++) { JSONObject dayJson = array.getJSONObject(i); String date = dayJson.getString("date"); JSONArray ticketArray = dayJson.optJSONArray("tickets"); if (ticketArray == null) ticketArray = new JSONArray(); JSONArray historyArray = dayJson.optJSONArray("historique"); if (historyArray == null) historyArray = new JSONArray(); Intrinsics.checkNotNull(date); IntRange ticketRange = RangeUtils.toIntRange(0, ticketArray.length()); int ticketCount = CollectionsKt.collectionSizeOrDefault(ticketRange, 10); ArrayList tickets = new ArrayList(ticketCount); IntIterator ticketIt = (IntIterator) ticketRange.iterator(); while (ticketIt.hasNext()) { int ticketIndex = ticketIt.nextInt(); JSONObject ticketJson = ticketArray.getJSONObject(ticketIndex); long id = ticketJson.getLong("id"); long cts = ticketJson.getLong("cts"); String stan = ReleveJsonWriter.optStringOrNull(ticketJson, "stan"); String carte = ReleveJsonWriter.optStringOrNull(ticketJson, "carte"); String ticketDate = ReleveJsonWriter.optStringOrNull(ticketJson, "date"); String heure = ReleveJsonWriter.optStringOrNull(ticketJson, "heure"); String auth = ReleveJsonWriter.optStringOrNull(ticketJson, "auth"); String photo = ticketJson.optString("photo"); Intrinsics.checkNotNullExpressionValue(photo, "optString(...)"); String etatName = ticketJson.optString("etat"); Intrinsics.checkNotNullExpressionValue(etatName, "optString(...)"); String etat = etatName; ControleProgress ticketState; ControleProgress[] states = ControleProgress.values(); int length = states.length; int stateIndex = 0; while (true) { if (stateIndex >= length) { ticketState = null; break; } ticketState = states[stateIndex]; if (Intrinsics.areEqual(ticketState.name(), etat)) { break; } stateIndex++; } if (ticketState == null) ticketState = ControleProgress.EN_COURS; Long ligne = ticketJson.has("ligne") && !ticketJson.isNull("ligne") ? Long.valueOf(ticketJson.optLong("ligne")) : null; String retrouveLe = ReleveJsonWriter.optStringOrNull(ticketJson, "retrouveLe"); String regleLe = ReleveJsonWriter.optStringOrNull(ticketJson, "regleLe"); boolean parMontant = ticketJson.optBoolean("parMontant"); String shift = ReleveJsonWriter.optStringOrNull(ticketJson, "shift"); tickets.add(new Ticket2(id, date, cts, stan, carte, ticketDate, heure, auth, photo, ticketState, ligne, retrouveLe, regleLe, parMontant, shift)); } ArrayList ticketsCopy = new ArrayList(tickets); ControleState controleState = Intrinsics.areEqual(dayJson.optString("etat"), "ENREGISTREE") ? ControleState.ENREGISTREE : ControleState.NON_CONTROLEE; String enregistreeLe = ReleveJsonWriter.optStringOrNull(dayJson, "enregistreeLe"); String rapport = ReleveJsonWriter.optStringOrNull(dayJson, "rapport"); String misAJourLe = ReleveJsonWriter.optStringOrNull(dayJson, "misAJourLe"); IntRange historyRange = RangeUtils.toIntRange(0, historyArray.length()); int historyCount = CollectionsKt.collectionSizeOrDefault(historyRange, 10); ArrayList history = new ArrayList(historyCount); IntIterator historyIt = (IntIterator) historyRange.iterator(); while (historyIt.hasNext()) { int historyIndex = historyIt.nextInt(); JSONObject entryJson = historyArray.getJSONObject(historyIndex); String quand = entryJson.optString("quand"); Intrinsics.checkNotNullExpressionValue(quand, "optString(...)"); String texte = entryJson.optString("texte"); Intrinsics.checkNotNullExpressionValue(texte, "optString(...)"); history.add(new HistoryEntry(quand, texte)); } days.add(new Prescription(date, ticketsCopy, controleState, enregistreeLe, rapport, misAJourLe, new ArrayList(history))); } return days; }
            // Decodes a statement as Pair(sources, lines), treating missing "sources" or "lignes"
            // as empty. Sources require id; nom and ajouteeLe default to "", nbLignes to 0, and
            // type "PHOTO" maps to PHOTO while anything else, including absent, maps to PDF. Lines
            // require id, cts and source. Empty or absent date, ref, carte and cleOrigine become
            // null, texte defaults to "" and corrigee to false.
            case 5: { String text = (String) it; Intrinsics.checkNotNullParameter(text, "it"); JSONObject root = new JSONObject(text); JSONArray sourceArray = root.optJSONArray("sources"); if (sourceArray == null) sourceArray = new JSONArray(); JSONArray lineArray = root.optJSONArray("lignes"); if (lineArray == null) lineArray = new JSONArray(); IntRange sourceRange = RangeUtils.toIntRange(0, sourceArray.length()); int sourceCount = CollectionsKt.collectionSizeOrDefault(sourceRange, 10); ArrayList sources = new ArrayList(sourceCount); IntIterator sourceIt = (IntIterator) sourceRange.iterator(); while (sourceIt.hasNext()) { JSONObject sourceJson = sourceArray.getJSONObject(sourceIt.nextInt()); long sourceId = sourceJson.getLong("id"); String nom = sourceJson.optString("nom"); Intrinsics.checkNotNullExpressionValue(nom, "optString(...)"); String ajouteeLe = sourceJson.optString("ajouteeLe"); Intrinsics.checkNotNullExpressionValue(ajouteeLe, "optString(...)"); int nbLignes = sourceJson.optInt("nbLignes"); CaptureMode captureMode = Intrinsics.areEqual(sourceJson.optString("type"), "PHOTO") ? CaptureMode.PHOTO : CaptureMode.PDF; sources.add(new ReleveSource(sourceId, nom, ajouteeLe, nbLignes, captureMode)); } IntRange lineRange = RangeUtils.toIntRange(0, lineArray.length()); int lineCount = CollectionsKt.collectionSizeOrDefault(lineRange, 10); ArrayList lines = new ArrayList(lineCount); IntIterator lineIt = (IntIterator) lineRange.iterator(); while (lineIt.hasNext()) { JSONObject lineJson = lineArray.getJSONObject(lineIt.nextInt()); long lineId = lineJson.getLong("id"); String dateText = lineJson.optString("date"); String date = dateText.length() == 0 ? null : dateText; String refText = lineJson.optString("ref"); String ref = refText.length() == 0 ? null : refText; String carteText = lineJson.optString("carte"); String carte = !(carteText.length() == 0) ? carteText : null; long cts = lineJson.getLong("cts"); long sourceOfLine = lineJson.getLong("source"); String texte = lineJson.optString("texte"); Intrinsics.checkNotNullExpressionValue(texte, "optString(...)"); boolean corrigee = lineJson.optBoolean("corrigee"); String cleOrigine = lineJson.optString("cleOrigine"); lines.add(new ReleveLine(lineId, date, ref, carte, cts, sourceOfLine, texte, corrigee, !(cleOrigine.length() == 0) ? cleOrigine : null)); } return new Pair(sources, lines); }
            // Only checks that the Integer is non-null (getClass throws on null) and returns Unit.
            case 6: { ((Integer) it).getClass(); return Unit.INSTANCE; }
            case 7: { String s2 = (String) it; Intrinsics.checkNotNullParameter(s2, "it"); return s2; }
            // Cases 8 and 11 return the text with leading and trailing whitespace removed, from a
            // positioned item or from a text box.
            case 8: { PositionedItem l2 = (PositionedItem) it; Intrinsics.checkNotNullParameter(l2, "it"); return StringsKt.trim((CharSequence) l2.item.texte).toString(); }
            // Cases 9, 10, 12 and 17 build the empty-state row for their list from a title and a
            // hint.
            case 9: { Context context = (Context) it; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucune ligne de relevé", "Scannez une page ou importez un fichier."); }
            case 10: { Context context = (Context) it; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucun ticket dans cette journée", "Touchez Scanner des tickets."); }
            case 11: { TextBox l3 = (TextBox) it; Intrinsics.checkNotNullParameter(l3, "it"); return StringsKt.trim((CharSequence) l3.texte).toString(); }
            case 12: { Context context = (Context) it; Pair pair = MainActivity.dateState; Intrinsics.checkNotNullParameter(context, "x"); return ViewBuilders.createLabeledRow(context, "Aucune journée", "Touchez Aujourd’hui pour scanner les premiers tickets."); }
            // Cases 13 to 15 return the second, third and first element of a Triple.
            case 13: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getSecond(); }
            case 14: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getThird(); }
            case 15: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getFirst(); }
            // Returns the raw text of an ML Kit recognized line.
            case 16: { Text.Line l4 = (Text.Line) it; Intrinsics.checkNotNullParameter(l4, "it"); String text = l4.getText(); Intrinsics.checkNotNullExpressionValue(text, "getText(...)"); return text; }
            case 17: { Context context = (Context) it; int mode = OrphelinsActivity.DEFAULT_MODE; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucun ticket orphelin", "Les tickets non versés d’une journée enregistrée apparaissent ici."); }
            // Builds an amount from a regex match. Group 1, the whole part, has spaces, dots and
            // commas stripped as separators; it is joined with "." to group 2 and passed to
            // ReceiptFields.parseCents. For example, groups "1 234" and "50" give "1234.50".
            case 18: { MatchResult m = (MatchResult) it; Intrinsics.checkNotNullParameter(m, "m"); Regex pattern2 = ReceiptFields.datePattern; CharSequence charSequence = (CharSequence) m.getGroupValues().get(1); Pattern compile = Pattern.compile("[ .,]"); Intrinsics.checkNotNullExpressionValue(compile, "compile(...)"); Intrinsics.checkNotNullParameter(charSequence, "input"); String replaceAll = compile.matcher(charSequence).replaceAll(""); Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)"); return ReceiptFields.parseCents(replaceAll + "." + m.getGroupValues().get(2)); }
            // Formats a date string with DateFormats.formatDayMonth.
            case 19: { String s3 = (String) it; Intrinsics.checkNotNullParameter(s3, "it"); return DateFormats.formatDayMonth(s3); }
            // Builds a 4dp-high full-width separator drawn by PaperEdgeDrawable, inset 12dp left
            // and right with 16dp below. It uses RecyclerView layout params, which RecyclerView
            // requires of its item views.
            case 20: { Context c = (Context) it; Intrinsics.checkNotNullParameter(c, "c"); View view = new View(c); view.setBackground(new PaperEdgeDrawable(c, true, false)); ViewGroup.MarginLayoutParams lp = new androidx.recyclerview.widget.RecyclerView.LayoutParams(MATCH_PARENT, ViewBuildersKt.dpToPx(c, 4)); lp.setMargins(ViewBuildersKt.dpToPx(c, 12), 0, ViewBuildersKt.dpToPx(c, 12), ViewBuildersKt.dpToPx(c, 16)); view.setLayoutParams(lp); return view; }
            // Cases 21, 22 and 27 select the STAN, time and auth of a PharmacyItem, and cases 23
            // and 28 accept every item.
            case 21: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.stan; }
            case 22: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.heure; }
            case 23: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return Boolean.TRUE; }
            // Cases 24 to 26 read the total, scanned and missing counts from a map entry whose
            // value is TicketCounts.
            case 24: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).total; }
            case 25: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).scanned; }
            case 26: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).missing; }
            case 27: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.auth; }
            case 28: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return Boolean.TRUE; }
            // Every other kind: true when bit value 4 of the item's flags is clear. For example,
            // flags 6 gives false and flags 3 gives true.
            default: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return (p.flags & 4) == 0; }
        }
        } catch (Throwable thrown) {
            // Writing throw here ends the path for the compiler. rethrow itself always throws the
            // original throwable, so it never returns a value.
            throw rethrow(thrown);
        }
    }

    // Relance l'exception telle quelle (JSONException comprise) sans la déclarer.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable is
        // thrown as is, even when it is a checked exception.
        throw (T) thrown;
    }
}
