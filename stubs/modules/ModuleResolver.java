// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package modules;

public final class ModuleResolver {
    public static int localVersion(android.content.Context context, String module, boolean remote) {
        return -1;
    }
}
