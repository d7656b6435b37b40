package app.ui2;

import app.importer.ImportResult;
import kotlin.jvm.internal.Intrinsics;

/** Résultat d'un fichier importé : [name] est son nom ; [result] le résultat de l'ajout, absent s'il a été refusé ou n'avait aucune ligne ; [message] la raison d'un refus. */
public final class FileOutcome {
    public final String name;
    public final ImportResult result;
    public final String message;

    /**
     * Only name is checked; result and message may both be null, as for a file without lines.
     */
    public FileOutcome(String name, ImportResult result, String message) {
        Intrinsics.checkNotNullParameter(name, "nom");
        this.name = name;
        this.result = result;
        this.message = message;
    }
}
