// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package z1;

public interface d_2 {
    void x();

    void y(int code, Object data);
}
