// Stand-in for kotlin-stdlib's filtering-sequence iterator as SequenceIterator names it.
package app.iteration;

public class CameraIterable implements java.util.Iterator {
    public CameraIterable(app.camera.CameraHolder holder) {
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
