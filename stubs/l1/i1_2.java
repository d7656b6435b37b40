// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package l1;

public class i1_2 {
    public boolean m() {
        return false;
    }
}
