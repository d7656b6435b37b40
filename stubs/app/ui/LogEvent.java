// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public class LogEvent {
    public String appId;
    public String appVersion;
    public Map2 languages;
    public Boolean isEnabled;
    public String name;
    public String label;
    public String instanceId;
    public int code;
    public int moduleVersion;
}
