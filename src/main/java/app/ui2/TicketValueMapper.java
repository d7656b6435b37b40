package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.ui.ViewBuilders;
import app.ui.ViewBuildersKt;
import app.ui.ReleveJsonWriter;
import app.ui.RangeUtils;

import ma.evvavo.JourneeActivity;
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
    /**
     * kind is fixed at construction. Any value outside 0 to 28 falls to the default branch, which
     * expects a PharmacyItem. The input must match the kind's type or the cast throws.
     */
    public final int kind;
    public TicketValueMapper(int kind) { this.kind = kind; }
    @Override public Object invoke(Object it) {
        try {
        switch (kind) {
            case 0: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); return l.date == null; }
            // A null date becomes "", so this key is never null.
            case 1: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); String d = l.date; return d != null ? d : ""; }
            case 2: { ReleveLine l = (ReleveLine) it; Intrinsics.checkNotNullParameter(l, "it"); return l.id; }
            case 3: { String s = (String) it; Intrinsics.checkNotNullParameter(s, "it"); return s; }
            // Parses {"journees":[...]} into DaySheet objects. Each day needs "date", and each
            // ticket needs "id" and "cts"; getString and getLong throw when they are absent.
            // Missing "tickets" or "historique" count as empty. Ticket "photo" and "etat" default
            // to "". An unknown or missing etat becomes EN_COURS. "ligne" is null when absent or
            // JSON null. Only a day etat of exactly "ENREGISTREE" is recorded as saved, anything
            // else as NON_CONTROLEE.
            case 4: { String it2 = (String) it; Intrinsics.checkNotNullParameter(it2, "it"); JSONArray array = new JSONObject(it2).optJSONArray("journees"); if (array == null) return CollectionsKt.emptyList(); ArrayList arrayList = new ArrayList(); for (int i = 0, n = array.length(); i < n; i++) { JSONObject jSONObject = array.getJSONObject(i); String string = jSONObject.getString("date"); JSONArray array2 = jSONObject.optJSONArray("tickets"); if (array2 == null) array2 = new JSONArray(); JSONArray array3 = jSONObject.optJSONArray("historique"); if (array3 == null) array3 = new JSONArray(); Intrinsics.checkNotNull(string); IntRange range = RangeUtils.toIntRange(0, array2.length()); int h = CollectionsKt.collectionSizeOrDefault(range, 10); ArrayList arrayList2 = new ArrayList(h); IntIterator ticketIt = (IntIterator) range.iterator(); while (ticketIt.hasNext()) { int nextInt = ticketIt.nextInt(); JSONObject jSONObject2 = array2.getJSONObject(nextInt); long j = jSONObject2.getLong("id"); long j2 = jSONObject2.getLong("cts"); String optStringOrNull = ReleveJsonWriter.optStringOrNull(jSONObject2, "stan"); String optStringOrNull2 = ReleveJsonWriter.optStringOrNull(jSONObject2, "carte"); String optStringOrNull3 = ReleveJsonWriter.optStringOrNull(jSONObject2, "date"); String optStringOrNull4 = ReleveJsonWriter.optStringOrNull(jSONObject2, "heure"); String optStringOrNull5 = ReleveJsonWriter.optStringOrNull(jSONObject2, "auth"); String optString = jSONObject2.optString("photo"); Intrinsics.checkNotNullExpressionValue(optString, "optString(...)"); String optString2 = jSONObject2.optString("etat"); Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)"); String name = optString2; ControleProgress ticketState; ControleProgress[] enumEntriesTicketState = ControleProgress.values(); int length = enumEntriesTicketState.length; int i2 = 0; while (true) { if (i2 >= length) { ticketState = null; break; } ticketState = enumEntriesTicketState[i2]; if (Intrinsics.areEqual(ticketState.name(), name)) { break; } i2++; } if (ticketState == null) ticketState = ControleProgress.EN_COURS; Long boxLong = jSONObject2.has("ligne") && !jSONObject2.isNull("ligne") ? Long.valueOf(jSONObject2.optLong("ligne")) : null; String optStringOrNull8 = ReleveJsonWriter.optStringOrNull(jSONObject2, "retrouveLe"); String optStringOrNull9 = ReleveJsonWriter.optStringOrNull(jSONObject2, "regleLe"); boolean optBoolean = jSONObject2.optBoolean("parMontant"); String optStringOrNull10 = ReleveJsonWriter.optStringOrNull(jSONObject2, "shift"); arrayList2.add(new Ticket2(j, string, j2, optStringOrNull, optStringOrNull2, optStringOrNull3, optStringOrNull4, optStringOrNull5, optString, ticketState, boxLong, optStringOrNull8, optStringOrNull9, optBoolean, optStringOrNull10)); } ArrayList arrayList3 = new ArrayList(arrayList2); ControleState controleState = Intrinsics.areEqual(jSONObject.optString("etat"), "ENREGISTREE") ? ControleState.ENREGISTREE : ControleState.NON_CONTROLEE; String string2 = ReleveJsonWriter.optStringOrNull(jSONObject, "enregistreeLe"); String optStringOrNull11 = ReleveJsonWriter.optStringOrNull(jSONObject, "rapport"); String optStringOrNull12 = ReleveJsonWriter.optStringOrNull(jSONObject, "misAJourLe"); IntRange range2 = RangeUtils.toIntRange(0, array3.length()); int h2 = CollectionsKt.collectionSizeOrDefault(range2, 10); ArrayList arrayList4 = new ArrayList(h2); IntIterator historyIt = (IntIterator) range2.iterator(); while (historyIt.hasNext()) { int nextInt2 = historyIt.nextInt(); JSONObject jSONObject3 = array3.getJSONObject(nextInt2); String optString3 = jSONObject3.optString("quand"); Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)"); String optString4 = jSONObject3.optString("texte"); Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)"); arrayList4.add(new HistoryEntry(optString3, optString4)); } arrayList.add(new Prescription(string, arrayList3, controleState, string2, optStringOrNull11, optStringOrNull12, new ArrayList(arrayList4))); } return arrayList; }
            // Parses "sources" and "lignes", each empty when absent, and returns them as a pair.
            // Source type "PHOTO" maps to PHOTO and anything else to PDF. In lines, an empty date,
            // ref, carte or cleOrigine becomes null. id, cts and source are required.
            case 5: { String it4 = (String) it; Intrinsics.checkNotNullParameter(it4, "it"); JSONObject jSONObject4 = new JSONObject(it4); JSONArray array4 = jSONObject4.optJSONArray("sources"); if (array4 == null) array4 = new JSONArray(); JSONArray array5 = jSONObject4.optJSONArray("lignes"); if (array5 == null) array5 = new JSONArray(); IntRange range3 = RangeUtils.toIntRange(0, array4.length()); int h3 = CollectionsKt.collectionSizeOrDefault(range3, 10); ArrayList arrayList5 = new ArrayList(h3); IntIterator it6 = (IntIterator) range3.iterator(); while (it6.hasNext()) { JSONObject jSONObject5 = array4.getJSONObject(it6.nextInt()); long j3 = jSONObject5.getLong("id"); String optString5 = jSONObject5.optString("nom"); Intrinsics.checkNotNullExpressionValue(optString5, "optString(...)"); String optString6 = jSONObject5.optString("ajouteeLe"); Intrinsics.checkNotNullExpressionValue(optString6, "optString(...)"); int optInt = jSONObject5.optInt("nbLignes"); CaptureMode captureMode = Intrinsics.areEqual(jSONObject5.optString("type"), "PHOTO") ? CaptureMode.PHOTO : CaptureMode.PDF; arrayList5.add(new ReleveSource(j3, optString5, optString6, optInt, captureMode)); } IntRange range4 = RangeUtils.toIntRange(0, array5.length()); int h4 = CollectionsKt.collectionSizeOrDefault(range4, 10); ArrayList arrayList6 = new ArrayList(h4); IntIterator it7 = (IntIterator) range4.iterator(); while (it7.hasNext()) { JSONObject jSONObject6 = array5.getJSONObject(it7.nextInt()); long j4 = jSONObject6.getLong("id"); String optString8 = jSONObject6.optString("date"); String nullIfBlank = optString8.length() == 0 ? null : optString8; String optString9 = jSONObject6.optString("ref"); String nullIfBlank2 = optString9.length() == 0 ? null : optString9; String optString10 = jSONObject6.optString("carte"); String nullIfBlank3 = !(optString10.length() == 0) ? optString10 : null; long j5 = jSONObject6.getLong("cts"); long j6 = jSONObject6.getLong("source"); String optString11 = jSONObject6.optString("texte"); Intrinsics.checkNotNullExpressionValue(optString11, "optString(...)"); boolean optBoolean2 = jSONObject6.optBoolean("corrigee"); String optString12 = jSONObject6.optString("cleOrigine"); arrayList6.add(new ReleveLine(j4, nullIfBlank, nullIfBlank2, nullIfBlank3, j5, j6, optString11, optBoolean2, !(optString12.length() == 0) ? optString12 : null)); } return new Pair(arrayList5, arrayList6); }
            // The integer's value is ignored. Only its non-null check matters.
            case 6: { ((Integer) it).getClass(); return Unit.INSTANCE; }
            case 7: { String s2 = (String) it; Intrinsics.checkNotNullParameter(s2, "it"); return s2; }
            case 8: { PositionedItem l2 = (PositionedItem) it; Intrinsics.checkNotNullParameter(l2, "it"); return StringsKt.trim((CharSequence) l2.item.texte).toString(); }
            // Empty-state rows. Each pairs a title with a hint naming the next action.
            case 9: { Context context = (Context) it; HashMap hashMap = JourneeActivity.stateByDate; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucune ligne de relevé", "Scannez une page ou importez un fichier."); }
            case 10: { Context context = (Context) it; HashMap hashMap = JourneeActivity.stateByDate; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucun ticket dans cette journée", "Touchez Scanner des tickets."); }
            case 11: { TextBox l3 = (TextBox) it; Intrinsics.checkNotNullParameter(l3, "it"); return StringsKt.trim((CharSequence) l3.texte).toString(); }
            case 12: { Context context = (Context) it; Pair pair = MainActivity.dateState; Intrinsics.checkNotNullParameter(context, "x"); return ViewBuilders.createLabeledRow(context, "Aucune journée", "Touchez Aujourd’hui pour scanner les premiers tickets."); }
            case 13: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getSecond(); }
            case 14: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getThird(); }
            case 15: { Triple t = (Triple) it; Intrinsics.checkNotNullParameter(t, "it"); return t.getFirst(); }
            case 16: { Text.Line l4 = (Text.Line) it; Intrinsics.checkNotNullParameter(l4, "it"); String text = l4.getText(); Intrinsics.checkNotNullExpressionValue(text, "getText(...)"); return text; }
            case 17: { Context context = (Context) it; int mode = OrphelinsActivity.DEFAULT_MODE; Intrinsics.checkNotNullParameter(context, "it"); return ViewBuilders.createLabeledRow(context, "Aucun ticket orphelin", "Les tickets non versés d’une journée enregistrée apparaissent ici."); }
            // Spaces, dots and commas are stripped from the first item, which is then joined with
            // "." to the second. For example, "1 234" and "50" give "1234.50", which is passed to
            // parseCents.
            case 18: { MatchResult m = (MatchResult) it; Intrinsics.checkNotNullParameter(m, "m"); Regex pattern2 = ReceiptFields.datePattern; CharSequence charSequence = (CharSequence) m.getGroupValues().get(1); Pattern compile = Pattern.compile("[ .,]"); Intrinsics.checkNotNullExpressionValue(compile, "compile(...)"); Intrinsics.checkNotNullParameter(charSequence, "input"); String replaceAll = compile.matcher(charSequence).replaceAll(""); Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)"); return ReceiptFields.parseCents(replaceAll + "." + m.getGroupValues().get(2)); }
            case 19: { String s3 = (String) it; Object obj = ScanActivity.TIMEOUT_TOKEN; Intrinsics.checkNotNullParameter(s3, "it"); return DateFormats.formatDayMonth(s3); }
            // A full-width divider 4 dp high, with 12 dp side margins and 16 dp below.
            case 20: { Context c = (Context) it; Intrinsics.checkNotNullParameter(c, "c"); View view = new View(c); view.setBackground(new PaperEdgeDrawable(c, true, false)); ViewGroup.MarginLayoutParams lp = new androidx.recyclerview.widget.RecyclerView.LayoutParams(MATCH_PARENT, ViewBuildersKt.dpToPx(c, 4)); lp.setMargins(ViewBuildersKt.dpToPx(c, 12), 0, ViewBuildersKt.dpToPx(c, 12), ViewBuildersKt.dpToPx(c, 16)); view.setLayoutParams(lp); return view; }
            case 21: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.stan; }
            case 22: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.heure; }
            // Always true, whatever the item.
            case 23: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return Boolean.TRUE; }
            case 24: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).total; }
            case 25: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).scanned; }
            case 26: { Map.Entry entry = (Map.Entry) it; Intrinsics.checkNotNullParameter(entry, "it"); return ((TicketCounts) entry.getValue()).missing; }
            case 27: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return p.auth; }
            case 28: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return Boolean.TRUE; }
            // True when bit value 4 of flags is clear. For example, flags 5 gives false and flags
            // 3 gives true.
            default: { PharmacyItem p = (PharmacyItem) it; Intrinsics.checkNotNullParameter(p, "it"); return (p.flags & 4) == 0; }
        }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Relance l'exception telle quelle (JSONException comprise) sans la déclarer.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
