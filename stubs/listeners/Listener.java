// Stand-in for an androidx begin/end listener.
package listeners;

public interface Listener {
    void onEnd();

    void onBegin();
}
