// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
    public abstract com.google.mlkit.common.sdkinternal.ModelType getModelType();
}
