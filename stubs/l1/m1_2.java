// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package l1;

public class m1_2 {
    public final i1_2 a = new i1_2();

    public int d() {
        return 0;
    }
}
