// Stand-in for androidx.concurrent's waiter node.
package sync;

public class ThreadNode {
}
