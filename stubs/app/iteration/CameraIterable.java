// Stand-in for kotlin-stdlib's filtering-sequence iterator as SequenceIterator names it.
package app.iteration;

public class CameraIterable extends o3.RowIterator {
    public CameraIterable(app.camera.CameraHolder holder) {
        super(holder);
    }
}
