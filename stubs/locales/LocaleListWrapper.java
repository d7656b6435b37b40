// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package locales;

public class LocaleListWrapper {
    public final android.os.LocaleList locales;

    public LocaleListWrapper(android.os.LocaleList locales) {
        this.locales = locales;
    }
}
