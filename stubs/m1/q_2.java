// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package m1;

public interface q_2 {
    boolean n(android.view.View view);
}
