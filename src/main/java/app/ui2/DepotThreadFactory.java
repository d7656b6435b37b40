/*
 * Creates daemon threads that all share the name "tickcheck-depot", so their pools do not keep the
 * JVM alive.
 */
package app.ui2;

import java.util.concurrent.ThreadFactory;

public final class DepotThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "tickcheck-depot");
        thread.setDaemon(true);
        return thread;
    }
}
