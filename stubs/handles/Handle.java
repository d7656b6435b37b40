// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package handles;

public interface Handle {
}
