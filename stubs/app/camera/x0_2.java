// Stand-in for an ML Kit sequence source that IterableAdapter wraps; no job builds one.
package app.camera;

public interface x0_2 {
}
