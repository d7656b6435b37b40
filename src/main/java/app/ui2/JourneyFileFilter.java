/*
 * Accepts directory entries by name: the photos entry plus any file whose name starts with one of
 * four data file names.
 */
package app.ui2;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class JourneyFileFilter implements FileFilter {
    public final int kind;

    public JourneyFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        // Every kind accepts the photos folder and the saved data files
        if (Intrinsics.areEqual(file.getName(), "photos")) {
            return true;
        }
        // Matching is by prefix, so names that only start with a data file name, such as
        // journees.json.tmp, are accepted too.
        List listC = CollectionsKt.listOf(new String[]{"journees.json", "releve.json", "donnees.json", "archive.json"});
        if (listC.isEmpty()) {
            return false;
        }
        Iterator it = listC.iterator();
        String prefix;
        String name;
        do {
            if (!it.hasNext()) {
                return false;
            }
            prefix = (String) it.next();
            name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            Intrinsics.checkNotNullParameter(prefix, "prefix");
        } while (!name.startsWith(prefix));
        return true;
    }
}
