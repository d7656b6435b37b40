package app.sequence;

import f5.j_2;
import f5.q_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceLists extends Base {
    /**
     * Zero and one element return q_2.a and j_2.b, so no ArrayList is allocated for them.
     */
    public static List toList(TextBlock textBlock) {
        Iterator it = textBlock.iterator();
        if (!it.hasNext()) {
            return q_2.a;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return j_2.b(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
