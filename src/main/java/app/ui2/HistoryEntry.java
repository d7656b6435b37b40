/*
 * Holds one history record: a text that must not be null and an optional timestamp. Two entries
 * are equal only when both fields match, and the hash combines the same two fields, so entries
 * behave as value keys in hashed collections.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryEntry {
    public final String timestamp;
    public final String text;

    public HistoryEntry(String quand, String text) {
        // A null text fails here at construction, with the error naming the parameter "texte". The
        // timestamp is not checked and may be null.
        Intrinsics.checkNotNullParameter(text, "texte");
        this.timestamp = quand;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry entreeHistorique = (HistoryEntry) obj;
        if (!Intrinsics.areEqual(this.timestamp, entreeHistorique.timestamp)) {
            return false;
        }
        if (Intrinsics.areEqual(this.text, entreeHistorique.text)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses 31 times the timestamp hash plus the text hash, with a null timestamp counting as
        // 0. Both fields feed in, so entries that are equal always hash alike.
        return this.text.hashCode() + ((this.timestamp == null ? 0 : this.timestamp.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "EntreeHistorique(quand=" + this.timestamp + ", texte=" + this.text + ")";
    }
}
