/*
 * Holds a name, its list of numbers, a capture mode and a flag; the constructor's enabled argument
 * is stored in the skip field.
 */
package app.ui2;

import java.util.List;

public final class SocieteEntry {
    public final String name;
    public final List<String> content;
    public final CaptureMode type;
    public final boolean skip;

    public SocieteEntry(String nom, List numeros, CaptureMode type, boolean enabled) {
        this.name = nom;
        this.content = numeros;
        this.type = type;
        this.skip = enabled;
    }
}
