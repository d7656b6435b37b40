// Stand-in for Guava's ImmutableCollection.Builder.expandedCapacity.
package app.ui;

public final class Capacities {
    public static int growCapacity(int oldCapacity, int minCapacity) {
        return ArrayUtils.growCapacity(oldCapacity, minCapacity);
    }
}
