// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public class ModelOptions {
}
