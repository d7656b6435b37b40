package app.ui2;

import r4.m_2;
import kotlin.jvm.internal.Intrinsics;

/** Résultat d'un fichier importé : [name] est son nom ; [result] le résultat de l'ajout, absent s'il a été refusé ou n'avait aucune ligne ; [message] la raison d'un refus. */
public final class FileOutcome {
    public final String name;
    public final m_2 result;
    public final String message;

    /**
     * Only name is checked; result and message may both be null, as for a file without lines.
     */
    public FileOutcome(String name, m_2 result, String message) {
        Intrinsics.checkNotNullParameter(name, "nom");
        this.name = name;
        this.result = result;
        this.message = message;
    }
}
