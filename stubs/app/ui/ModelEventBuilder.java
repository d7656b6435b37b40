// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public class ModelEventBuilder {
    public boolean flag;
    public int presentFields;
    public com.google.mlkit.common.sdkinternal.ModelType modelType;
    public EventStatus status;
    public ErrorCode errorCode;
    public int failureCode;

    public ModelEvent build() {
        return new ModelEvent();
    }
}
