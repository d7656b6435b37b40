// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package l1;

public interface m_2 {
    m1_2 D(android.view.View view, m1_2 insets);
}
