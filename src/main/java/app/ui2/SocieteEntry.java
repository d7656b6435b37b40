package app.ui2;

import java.util.List;

public final class SocieteEntry {
    public final String nom;
    public final Object numeros;
    public final ReleveType type;
    public final boolean enabled;

    /**
     * numeros is accepted as a List but held as an Object.
     */
    public SocieteEntry(String nom, List numeros, ReleveType type, boolean enabled) {
        this.nom = nom;
        this.numeros = numeros;
        this.type = type;
        this.enabled = enabled;
    }
}
