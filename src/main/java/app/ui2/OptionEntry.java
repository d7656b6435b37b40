package app.ui2;

public final class OptionEntry {
    public final boolean actif;
    public final String nom;
    public final boolean visible;

    /**
     * Argument order is name, then active, then visible.
     */
    public OptionEntry(String nom, boolean actif, boolean visible) {
        this.nom = nom;
        this.actif = actif;
        this.visible = visible;
    }
}
