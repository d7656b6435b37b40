package app.ui;

/** What a scan came to, as the scan screen says it; the day open on it is given. */
public abstract class ScanOutcome {
    public abstract String scanMessage(String journeeOuverte);
}
