// Stand-in for Google datatransport's transport factory pieces that ML Kit's telemetry uses; no job runs them.
package serialization;

public class EncoderFactory {
    public EncoderFactory(int kind) {
    }
}
