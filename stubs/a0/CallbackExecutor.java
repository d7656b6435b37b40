// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package a0;

public interface CallbackExecutor extends java.util.concurrent.Executor {
}
