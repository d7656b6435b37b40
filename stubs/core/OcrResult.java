// Stand-in for Google datatransport's transport factory pieces that ML Kit's telemetry uses; no job runs them.
package core;

public interface OcrResult {
    Object getTransport(transport.PayloadEncoding encoding, Object transformer);
}
