// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package y0;

public class d_2 extends android.view.ViewGroup.LayoutParams {
    public Object a;

    public d_2(int width, int height) {
        super(width, height);
    }
}
