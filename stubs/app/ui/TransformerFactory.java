// Stand-in for Google datatransport's transport factory pieces that ML Kit's telemetry uses; no job runs them.
package app.ui;

public class TransformerFactory {
    public TransformerFactory(int kind) {
    }

    public static void initialize() {
    }
}
