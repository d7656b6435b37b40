// Stand-in for Google datatransport's transport factory pieces that ML Kit's telemetry uses; no job runs them.
package providers;

public interface InstanceProvider {
    Object get();
}
