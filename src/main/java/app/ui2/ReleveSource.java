/*
 * Describes one statement source that has already been imported. Equality is by value over all
 * five fields, including the mutable lineCount.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

/** Une source de relevé déjà importée : [name] est son libellé, [addedOn] la date d'ajout, [lineCount] le nombre de lignes, [type] son mode de capture. */
public final class ReleveSource {
    public final long id;

    public final String name;

    public final String addedOn;

    /**
     * lineCount is the only mutable field. Changing it changes equals and hashCode, so a source
     * must not be changed while it sits in a hash-based collection.
     */
    public int lineCount;
    public final CaptureMode type;

    public ReleveSource(long id,
                        String nom,
                        String ajouteeLe,
                        int nbLignes,
                        CaptureMode type) {
        Intrinsics.checkNotNullParameter(nom, "nom");
        Intrinsics.checkNotNullParameter(ajouteeLe, "ajouteeLe");
        this.id = id;
        name = nom;
        addedOn = ajouteeLe;
        lineCount = nbLignes;
        this.type = type;
    }

    /** A copy whose later changes leave this source as it is. */
    public ReleveSource copy() {
        return new ReleveSource(id, name, addedOn, lineCount, type);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReleveSource)) return false;
        ReleveSource s = (ReleveSource) other;
        // Fields are compared in declaration order. type is compared by reference.
        if (id != s.id) return false;
        if (!Intrinsics.areEqual(name, s.name)) return false;
        if (!Intrinsics.areEqual(addedOn, s.addedOn)) return false;
        if (lineCount != s.lineCount) return false;
        return type == s.type;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the same order with a multiplier of 31. type must be non-null
        // here, or hashCode throws.
        var hash = Long.hashCode(id);
        hash = hash * 31 + name.hashCode();
        hash = hash * 31 + addedOn.hashCode();
        hash = hash * 31 + Integer.hashCode(lineCount);
        hash = hash * 31 + type.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        var id = this.id;
        var nom = this.name;
        var ajouteeLe = this.addedOn;
        var nbLignes = this.lineCount;
        var type = this.type;
        // The text uses the French label SourceReleve and the French field names nom, ajouteeLe
        // and nbLignes.
        return "SourceReleve(id=" + id + ", nom=" + nom + ", ajouteeLe=" + ajouteeLe + ", nbLignes=" + nbLignes + ", type=" + type + ")";
    }
}
