// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package o3;

public class RowIterator implements java.util.Iterator {
    public RowIterator(Object source) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new java.util.NoSuchElementException();
    }
}
