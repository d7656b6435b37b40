// Stand-in for androidx.concurrent's AbstractResolvableFuture.
package sync;

public class AtomicTarget {
}
