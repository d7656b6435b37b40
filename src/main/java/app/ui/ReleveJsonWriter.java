/*
 * Serializes records to JSON strings with org.json, each wrapped in an object tagged version 4.
 * writeSourcesAndLignes emits sources and lines, and writeJournees emits each Prescription with
 * its history entries and tickets. Null text fields are written as "" so that optStringOrNull,
 * here or in ReleveJsonReader, reads them back as null; failures are rethrown unchanged.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui2.HistoryEntry;
import app.ui2.Prescription;
import app.ui2.ReleveLine;
import app.ui2.ReleveSource;
import app.ui2.Ticket2;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReleveJsonWriter {
    public static String writeSourcesAndLignes(ArrayList sources, ArrayList lignes) {
        try {
            JSONObject o = new JSONObject().put("version", 4);

            JSONArray sa = new JSONArray();
            Iterator si = sources.iterator();
            while (si.hasNext()) {
                ReleveSource source = (ReleveSource) si.next();
                // type is stored by its name(), lineCount under nbLignes and addedOn under
                // ajouteeLe.
                JSONObject so = new JSONObject().put("id", source.id).put("nom", source.name)
                        .put("ajouteeLe", source.addedOn).put("nbLignes", source.lineCount)
                        .put("type", source.type.name());
                sa.put(so);
            }
            o.put("sources", sa);

            JSONArray la = new JSONArray();
            Iterator li = lignes.iterator();
            while (li.hasNext()) {
                ReleveLine line = (ReleveLine) li.next();
                JSONObject lo = new JSONObject().put("id", line.id);
                String date = line.date;
                // date, ref, carte and cleOrigine each take this null-to-empty step, one field at
                // a time.
                if (date == null) date = "";
                lo.put("date", date);
                String ref = line.ref;
                if (ref == null) ref = "";
                lo.put("ref", ref);
                String carte = line.card;
                if (carte == null) carte = "";
                // cents goes under cts and sourceId under source, the keys ReleveJsonReader reads
                // for lines.
                lo.put("carte", carte).put("cts", line.cents).put("source", line.sourceId)
                        .put("texte", line.text).put("corrigee", line.corrected);
                String cle = line.originKey;
                if (cle == null) cle = "";
                lo.put("cleOrigine", cle);
                la.put(lo);
            }
            o.put("lignes", la);

            return o.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String writeJournees(ArrayList list) {
        try {
            JSONArray ja = new JSONArray();
            Iterator ji = list.iterator();
            while (ji.hasNext()) {
                Prescription j = (Prescription) ji.next();
                // Keys differ from the Java field names: reference goes to enregistreeLe,
                // cardLabel to rapport and comment to misAJourLe.
                JSONObject jo = new JSONObject().put("date", j.date).put("etat", j.state.name());
                String enreg = j.reference;
                if (enreg == null) enreg = "";
                jo.put("enregistreeLe", enreg);
                String rapport = j.cardLabel;
                if (rapport == null) rapport = "";
                jo.put("rapport", rapport);
                String majLe = j.comment;
                if (majLe == null) majLe = "";
                jo.put("misAJourLe", majLe);

                JSONArray ha = new JSONArray();
                // extras supplies the historique array, one object per HistoryEntry holding quand
                // and texte.
                Iterator hi = j.extras.iterator();
                while (hi.hasNext()) {
                    HistoryEntry h = (HistoryEntry) hi.next();
                    JSONObject ho = new JSONObject().put("quand", h.timestamp).put("texte", h.text);
                    ha.put(ho);
                }
                jo.put("historique", ha);

                JSONArray ta = new JSONArray();
                // items supplies the tickets array; each ticket's etat is written by name().
                Iterator ti = j.items.iterator();
                while (ti.hasNext()) {
                    Ticket2 t = (Ticket2) ti.next();
                    JSONObject to = new JSONObject().put("id", t.id).put("cts", t.cts);
                    String stan = t.stan;
                    if (stan == null) stan = "";
                    to.put("stan", stan);
                    String carte = t.carte;
                    if (carte == null) carte = "";
                    to.put("carte", carte);
                    String date = t.date;
                    if (date == null) date = "";
                    to.put("date", date);
                    String heure = t.heure;
                    if (heure == null) heure = "";
                    to.put("heure", heure);
                    String auth = t.auth;
                    if (auth == null) auth = "";
                    // photo is written as-is, without the null-to-empty step used for the fields
                    // around it.
                    to.put("auth", auth).put("photo", t.photo)
                            .put("etat", t.etat.name());
                    String retrouve = t.retrouveLe;
                    if (retrouve == null) retrouve = "";
                    to.put("retrouveLe", retrouve);
                    String regle = t.regleLe;
                    if (regle == null) regle = "";
                    to.put("regleLe", regle).put("parMontant", t.parMontant);
                    String shift = t.shift;
                    if (shift == null) shift = "";
                    to.put("shift", shift);
                    Number ligne = t.ligneId;
                    // ligne is left out entirely when ligneId is null rather than written as ""; a
                    // ticket with ligneId 42 gets "ligne": 42.
                    if (ligne != null) {
                        to.put("ligne", ligne.longValue());
                    }
                    ta.put(to);
                }
                jo.put("tickets", ta);
                ja.put(jo);
            }
            // The journees array is wrapped only after every entry is built, with the version key
            // beside it.
            return new JSONObject().put("version", 4).put("journees", ja).toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String optStringOrNull(JSONObject object, String key) {
        // optString(key) without a fallback returns "" for a missing key, so this behaves like
        // ReleveJsonReader.optStringOrNull.
        String s = object.optString(key);
        return s.length() == 0 ? null : s;
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; callers write throw sneakyThrow(...) only so the compiler sees that path
        // end.
        throw (T) thrown;
    }
}
