// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package locales;

public class LocaleIterator {
    private final LocaleListWrapper list;

    public LocaleIterator(LocaleListWrapper list) {
        this.list = list;
    }

    public int size() {
        return list.locales.size();
    }

    public java.util.Locale get(int index) {
        return list.locales.get(index);
    }
}
