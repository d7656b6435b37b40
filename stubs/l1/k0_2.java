// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package l1;

public final class k0_2 {
    public static final java.util.WeakHashMap a = new java.util.WeakHashMap();
}
