/*
 * Parses JSON text into ticket and line records with org.json. parseTicketsAndLignes returns flat
 * lists of tickets and lines, while parseControles returns one Journee per controle, each holding
 * its own tickets and lines. Both treat a missing array as empty, use optStringOrNull for optional
 * text, and rethrow any failure unchanged through sneakyThrow.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui2.Journee;
import app.ui2.JourneeLine;
import app.ui2.JourneeTicket;
import app.ui2.Ticket;
import app.ui2.TicketLine;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;

public abstract class ReleveJsonReader {
    /**
     * A missing key and an empty value both give null, e.g. {"date":""} yields null, so callers
     * never get an empty string from here.
     */
    public static String optStringOrNull(JSONObject o, String key) {
        String s = o.optString(key, "");
        return s.length() == 0 ? null : s;
    }

    public static Pair parseTicketsAndLignes(String s) {
        try {
            JSONObject o = new JSONObject(s);
            ArrayList tickets = new ArrayList();
            ArrayList lignes = new ArrayList();
            JSONArray ta = o.optJSONArray("tickets");
            // A missing or non-array tickets entry becomes an empty array, so the loop runs zero
            // times.
            if (ta == null) {
                ta = new JSONArray();
            }
            int tn = ta.length();
            for (int i = 0; i < tn; i++) {
                JSONObject to = ta.getJSONObject(i);
                // id and cts are required through getLong, which throws if they are absent or not
                // numeric; photo falls back to "" and douteux to 0 rather than null.
                tickets.add(new Ticket(to.getLong("id"), to.getLong("cts"), optStringOrNull(to, "date"), optStringOrNull(to, "heure"), optStringOrNull(to, "stan"), optStringOrNull(to, "carte"),
                        optStringOrNull(to, "auth"), to.optString("photo", ""), to.optInt("douteux", 0), optStringOrNull(to, "nonVerseLe")));
            }
            JSONArray la = o.optJSONArray("lignes");
            if (la == null) {
                la = new JSONArray();
            }
            int ln = la.length();
            for (int j = 0; j < ln; j++) {
                JSONObject lo = la.getJSONObject(j);
                lignes.add(new TicketLine(lo.getLong("id"), lo.getLong("cts"), optStringOrNull(lo, "date"), optStringOrNull(lo, "ref"), optStringOrNull(lo, "carte"),
                        lo.optString("texte", ""), lo.optString("source", "")));
            }
            // The first element holds the tickets, the second the lines.
            return new Pair(tickets, lignes);
        } catch (Throwable thrown) {
            // The throw keyword tells the compiler control ends here; sneakyThrow itself never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    public static List parseControles(String s) {
        try {
            JSONObject o = new JSONObject(s);
            JSONArray ca = o.optJSONArray("controles");
            // Unlike parseTicketsAndLignes, a missing controles array yields the Kotlin library's
            // read-only empty list instead of a new ArrayList.
            if (ca == null) return CollectionsKt.emptyList();
            ArrayList out = new ArrayList();
            int n = ca.length();
            for (int i = 0; i < n; i++) {
                JSONObject co = ca.getJSONObject(i);
                JSONArray ta = co.optJSONArray("tickets");
                if (ta == null) {
                    ta = new JSONArray();
                }
                JSONArray la = co.optJSONArray("lignes");
                if (la == null) {
                    la = new JSONArray();
                }
                // id is required; jour and heure default to "" instead of null.
                long id = co.getLong("id");
                String jour = co.optString("jour", "");
                String heure = co.optString("heure", "");
                String releveDu = optStringOrNull(co, "releveDu");
                String releveAu = optStringOrNull(co, "releveAu");

                int tn = ta.length();
                IntRange tr = RangeUtils.toIntRange(0, tn);
                ArrayList tl = new ArrayList(CollectionsKt.collectionSizeOrDefault(tr, 10));
                Iterator ti = tr.iterator();
                while (ti.hasNext()) {
                    // Each index from RangeUtils.toIntRange is read with getJSONObject, which
                    // throws if the element is out of range or not an object.
                    int j = ((IntIterator) ti).nextInt();
                    JSONObject to = ta.getJSONObject(j);
                    long cts = to.getLong("cts");
                    String date = optStringOrNull(to, "date");
                    String ticketHeure = optStringOrNull(to, "heure");
                    String stan = optStringOrNull(to, "stan");
                    String carte = optStringOrNull(to, "carte");
                    String etat = to.optString("etat", "");
                    String quand = optStringOrNull(to, "quand");
                    // Only cts is required per ticket; etat defaults to "" while the other text
                    // fields become null when empty.
                    tl.add(new JourneeTicket(cts, date, ticketHeure, stan, carte, etat, quand));
                }
                // Journee receives a fresh copy of the mapped list.
                ArrayList ticketsList = new ArrayList(tl);

                int ln = la.length();
                IntRange lr = RangeUtils.toIntRange(0, ln);
                ArrayList ll = new ArrayList(CollectionsKt.collectionSizeOrDefault(lr, 10));
                Iterator li = lr.iterator();
                while (li.hasNext()) {
                    int k = ((IntIterator) li).nextInt();
                    JSONObject lo = la.getJSONObject(k);
                    long cts = lo.getLong("cts");
                    String date = optStringOrNull(lo, "date");
                    String ref = optStringOrNull(lo, "ref");
                    String carte = optStringOrNull(lo, "carte");
                    String etat = lo.optString("etat", "");
                    // Lines follow the same rule: cts is required, etat defaults to "", and the
                    // rest are null when empty.
                    ll.add(new JourneeLine(cts, date, ref, carte, etat));
                }
                ArrayList lines = new ArrayList(ll);

                String rapport = co.optString("rapport", "");
                // rapport defaults to ""; the output keeps the order of the controles array.
                out.add(new Journee(id, jour, heure, ticketsList, lines, rapport));
            }
            return out;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so a checked
        // exception passes through without wrapping or a ClassCastException.
        throw (T) thrown;
    }
}
