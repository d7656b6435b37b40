// Stand-in for Google datatransport's transport factory pieces that ML Kit's telemetry uses; no job runs them.
package transport;

public class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
